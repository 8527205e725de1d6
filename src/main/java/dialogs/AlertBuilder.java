/*
 * Collects a title, message and timeout. On show it builds the dialog through DialogBuilder on
 * BaseActivity.getCurrent(), with a single OK button that closes it.
 */
package dialogs;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import base.BaseActivity;

/**
 * An OK dialog on the current activity that may close itself after a timeout.
 */
public class AlertBuilder {
    private int titleId;
    private int messageId;
    private long timeoutMillis;

    public static AlertBuilder create() {
        return new AlertBuilder();
    }

    public AlertBuilder setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public AlertBuilder setMessage(int messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * 0 or less: the dialog stays until the user closes it.
     */
    public AlertBuilder setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public void show() {
        // Both ids must name string resources by now, because DialogBuilder resolves them as such.
        final AlertDialog dialog = new DialogBuilder.Builder(BaseActivity.getCurrent())
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, null)
                .show();
        if (timeoutMillis > 0)
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (dialog.isShowing())
                    dialog.dismiss();
            }, timeoutMillis);
    }
}
