/*
 * Every activity that extends this class keeps a static pointer to the newest live screen, a
 * bundle that merges launch extras with saved state, a screen mode that is applied again on each
 * resume, and one pending permission callback. checkPermissions and onRequestPermissionsResult
 * work as a pair: the first stores the callback and starts a request, and the second takes the
 * callback back, turns the grant results into 0, -1 or -2 and calls it once.
 */
package base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of every screen: keeps the current activity, the screen mode (system bars), the state
 * bundle and the runtime permission requests.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Gets 0 when every permission is granted, -1 when one is denied and -2 when one is denied
     * for good ("don't ask again").
     */
    public interface PermissionCallback {
        void onResult(int resultCode);
    }

    /**
     * This code marks results that belong to checkPermissions; results with other codes are passed
     * over.
     */
    private static final int PERMISSIONS_REQUEST = 1001;

    /**
     * Static, so it is shared by all screens; onDestroy clears it only while it still points to
     * the activity being destroyed.
     */
    private static BaseActivity current;

    private Bundle prefs;
    private int screenMode;
    private PermissionCallback permissionCallback;

    /**
     * The activity created or resumed last and not yet destroyed, or null.
     */
    public static BaseActivity getCurrent() {
        return current;
    }

    public boolean isClosing() {
        return isFinishing() || isDestroyed();
    }

    /**
     * The Intent's extras with the saved instance state over them; never null.
     */
    public Bundle getPrefs() {
        return prefs;
    }

    public Bundle getIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // An Intent without extras yields an empty Bundle that is not attached to the Intent.
        return extras != null ? extras : new Bundle();
    }

    /**
     * 0 shows the system bars, 1 hides the status bar, 2 hides the navigation bar too (immersive).
     */
    public void setScreenMode(int mode) {
        screenMode = mode;
        applyScreenMode();
    }

    private void applyScreenMode() {
        int flags = 0;
        // Modes are cumulative: 1 sets the full-screen flags, 2 adds the navigation flags on top,
        // and 0 or any negative value clears them all.
        if (screenMode >= 1) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (screenMode >= 2) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // Overwrites any flags that were set elsewhere on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        // One missing permission is enough to request the whole array again, granted ones
        // included. An empty array, or one whose permissions are all granted, calls back with 0 at
        // once. A new call made while one is pending replaces the stored callback, so only the
        // latest caller is told.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCallback = callback;
                ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST);
                return;
            }
        }
        callback.onResult(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallback;
        if (requestCode != PERMISSIONS_REQUEST || callback == null) {
            return;
        }
        // Cleared before the callback runs, so a callback that calls checkPermissions again can
        // store a new one.
        permissionCallback = null;
        // An interrupted request comes back empty: it counts as denied.
        int result = grantResults.length == 0 ? -1 : 0;
        // The loop stops at -2, so a permanent denial wins over plain ones: a denial with
        // rationale followed by a denial without gives -1, then -2.
        for (int i = 0; i < grantResults.length && result != -2; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Right after a denial, no rationale means the system will not ask again.
                result = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]) ? -1 : -2;
            }
        }
        callback.onResult(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = new Bundle();
        // Extras go in first and saved state after, so a key in both takes its saved value after a
        // recreation.
        if (getIntent().getExtras() != null) {
            prefs.putAll(getIntent().getExtras());
        }
        if (savedInstanceState != null) {
            prefs.putAll(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        // Applied again on each resume so the chosen bar state holds when the user returns to the
        // screen.
        applyScreenMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }
}
