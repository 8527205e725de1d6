/*
 * Reads the owning activity's system UI visibility once, in from, and writes that value onto every
 * view passed to apply.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Gives a view (a dialog's content) the system bar flags of the activity it is shown over, so a
 * dialog does not bring back the bars a full-screen activity hides.
 */
public final class ViewStyler {

    private final int systemUiFlags;

    private ViewStyler(int systemUiFlags) {
        this.systemUiFlags = systemUiFlags;
    }

    public static ViewStyler from(Context context) {
        Activity activity = DialogHelper.findActivity(context);
        // With no activity in the chain the flags are 0, and apply writes that 0 unchanged.
        int flags = activity != null ? activity.getWindow().getDecorView().getSystemUiVisibility() : 0;
        return new ViewStyler(flags);
    }

    public void apply(View view) {
        view.setSystemUiVisibility(systemUiFlags);
    }
}
