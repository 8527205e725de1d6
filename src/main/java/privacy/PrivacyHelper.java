/*
 * Opens the licence dialog from the raw eula resource in a mode where declining only dismisses it.
 * If the text cannot be read, no dialog is shown and onClose runs at once, so the caller goes on
 * either way.
 */
package privacy;

import android.app.Activity;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.io.IOException;

import app.eula.EulaDialog;
import util.StreamUtils;

public final class PrivacyHelper {
    private PrivacyHelper() {
    }

    /**
     * Shows the licence and privacy terms again. Declining here closes the dialog instead of the
     * app; onClose runs when it closes.
     */
    public static void showPrivacy(Activity activity, Runnable onClose) {
        try {
            // The whole resource is read and closed before the dialog is built.
            String content = StreamUtils.readString(activity.getResources().openRawResource(R.raw.eula));
            new EulaDialog.Builder(activity)
                    .setContent(content)
                    .setExitMode(EulaDialog.ExitMode.Dismiss)
                    .setOnClose(onClose)
                    .build()
                    .show();
        } catch (IOException e) {
            onClose.run();
        }
    }
}
