/*
 * Wraps AlertDialog.Builder: setters forward to it, except the title and icon, which are held
 * until show decides between a themed header view and the standard title. show then creates the
 * dialog, applies DialogTheme's system UI flags to its window and shows it. It returns the
 * AlertDialog for callers that need its views.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import theme.DialogTheme;

/**
 * The app's dialogs: AlertDialogs in the style, title layout and system UI flags that DialogTheme holds.
 */
public final class DialogBuilder {
    private DialogBuilder() {
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private CharSequence title;
        private int iconId;

        public Builder(Context context) {
            // A style of 0 means none was configured, so the context's own dialog theme is used.
            int style = DialogTheme.getAlertStyle();
            builder = style != 0 ? new AlertDialog.Builder(context, style) : new AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) {
            // Resolved now, from the builder's context, because the text may go into a custom
            // header rather than to the builder.
            title = builder.getContext().getText(titleId);
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setMessageText(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setView(int layoutId) {
            builder.setView(layoutId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            int layoutId = DialogTheme.getDialogLayout();
            // The custom header is used only when the theme supplies a layout and there is a title
            // or an icon. That layout must contain a dialog_title TextView and a dialog_icon
            // ImageView, and the icon view is made visible only when an icon was set.
            if (layoutId != 0 && (title != null || iconId != 0)) {
                View header = LayoutInflater.from(builder.getContext()).inflate(layoutId, null);
                ((TextView) header.findViewById(R.id.dialog_title)).setText(title);
                if (iconId != 0) {
                    ImageView icon = header.findViewById(R.id.dialog_icon);
                    icon.setImageResource(iconId);
                    icon.setVisibility(View.VISIBLE);
                }
                builder.setCustomTitle(header);
            } else {
                // Falls back to the standard title row, passing the stored title and icon id as
                // they are.
                builder.setTitle(title).setIcon(iconId);
            }
            AlertDialog dialog = builder.create();
            // Set before show, so the dialog's window opens with the theme's flags; 0 leaves the
            // window's defaults.
            int flags = DialogTheme.getSystemUiFlags();
            if (flags != 0)
                dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
            dialog.show();
            return dialog;
        }
    }
}
