/*
 * Guards against showing a dialog over a closing activity. It walks the dialog's chain of context
 * wrappers to the owning activity and shows the dialog only while that activity is alive.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Shows the dialog unless the activity it belongs to is closing (a window added then would
     * leak or fail).
     */
    public static void show(Dialog dialog) {
        Activity activity = findActivity(dialog.getContext());
        // A dialog with no activity in its context chain is still shown.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dialog.show();
    }

    static Activity findActivity(Context context) {
        // The loop stops at the first context that is not a wrapper and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
