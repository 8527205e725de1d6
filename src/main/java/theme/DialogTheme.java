/*
 * Keeps process-wide dialog settings in static fields: startup code sets them, the dialog builders
 * read them, and apply copies the UI flags onto an activity's window so the activity matches its
 * dialogs.
 */
package theme;

import android.app.Activity;

/**
 * Style, title layout and system UI flags shared by the app's dialogs (dialogs.DialogBuilder).
 * Zero means "none": the default alert theme and the standard title.
 */
public final class DialogTheme {
    private static int alertStyle;
    private static int dialogLayout;
    private static int systemUiFlags;

    private DialogTheme() {
    }

    public static void setAlertStyle(int styleId) {
        alertStyle = styleId;
    }

    public static void setDialogLayout(int layoutId) {
        dialogLayout = layoutId;
    }

    public static void setSystemUiFlags(int flags) {
        systemUiFlags = flags;
    }

    public static int getAlertStyle() {
        return alertStyle;
    }

    public static int getDialogLayout() {
        return dialogLayout;
    }

    public static int getSystemUiFlags() {
        return systemUiFlags;
    }

    /**
     * Gives the activity's window the same system UI flags as its dialogs.
     */
    public static void apply(Activity activity) {
        // While the flags are still 0, this writes 0 to the window's decor view, clearing any
        // flags it had.
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }
}
