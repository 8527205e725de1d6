/*
 * Shows a modal dialog that renders the agreement text as HTML in a WebView, with colours and
 * theme taken from theme attributes, plus accept and decline buttons. The Builder collects the
 * context, HTML body, close callback and exit mode, and build() wires up the whole dialog at once
 * so that show() only has to display it. Accepting stores acceptance in EulaPrefs and dismisses
 * the dialog. Declining stores a decline and then either dismisses (Dismiss) or closes the task
 * and ends the process (ExitApp). The dismiss listener runs onClose only when the agreement is
 * accepted or the mode is not ExitApp.
 */
package app.eula;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import analytics.AnalyticsLogger;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import ui.DialogHelper;
import ui.ViewStyler;

public class EulaDialog {
    public enum ExitMode {
        ExitApp,
        Dismiss
    }

    public static class Builder {
        private Context context;
        private String content;
        private Runnable onClose;
        /**
         * Defaults to ExitApp, so a builder that never calls setExitMode gets the process-ending
         * decline path.
         */
        private ExitMode exitMode = ExitMode.ExitApp;

        public Builder(Context context) {
            this.context = context;
        }

        public EulaDialog build() {
            return new EulaDialog(this);
        }

        public Builder setOnClose(Runnable onClose) {
            this.onClose = onClose;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setExitMode(ExitMode exitMode) {
            this.exitMode = exitMode;
            return this;
        }
    }

    private WebView webView;

    private AlertDialog dialog;

    private final Context context;
    private final String content;
    private final Runnable onClose;

    private final ExitMode exitMode;

    private EulaDialog(EulaDialog.Builder builder) {
        this.context = builder.context;
        this.content = builder.content;
        this.onClose = builder.onClose;
        this.exitMode = builder.exitMode;

        // The views and listeners are created here, so the context must be able to inflate layouts
        // when build() is called.
        createDialog();
    }

    private void createDialog() {
        // The same theme id wraps the inflation context and is passed to AlertDialog.Builder, so
        // the content and the window share one style.
        int themeId = getThemeId();
        Context themedContext = new ContextThemeWrapper(context, themeId);

        LayoutInflater inflater = LayoutInflater.from(themedContext);

        View dialogContent = inflater.inflate(R.layout.eula_dialog, null);

        ViewStyler.from(context).apply(dialogContent);

        webView = dialogContent.findViewById(R.id.eula_web_view);
        // Colour 0 is fully transparent, so the dialog's own background shows behind the HTML.
        webView.setBackgroundColor(0);

        // The asset base URL lets relative references in the content resolve to files under the
        // app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", buildHtml(content, themedContext.getTheme()), "text/html", "utf-8", null);

        dialogContent.findViewById(R.id.eula_accept_button).setOnClickListener(this::onAcceptClicked);
        dialogContent.findViewById(R.id.eula_decline_button).setOnClickListener(this::onDeclineClicked);

        dialog = new AlertDialog.Builder(themedContext, themeId)
                .setView(dialogContent)
                .setOnDismissListener(this::onDialogDismissed)
                .setCancelable(false)
                .create();
    }

    private int getThemeId() {
        int themeId = R.style.EulaTheme;
        TypedValue typedValue = new TypedValue();
        // If the caller's theme does not define eulaTheme, the fallback EulaTheme style is kept.
        if (context.getTheme().resolveAttribute(R.attr.eulaTheme, typedValue, true)) {
            themeId = typedValue.resourceId;
        }
        return themeId;
    }

    private static int resolveColor(Resources.Theme theme, int attr, int defaultColor) {
        TypedValue tv = new TypedValue();
        boolean found = theme.resolveAttribute(attr, tv, true);
        return found ? tv.data : defaultColor;
    }

    private void onAcceptClicked(View view) {
        acceptEula();
    }

    private void onDeclineClicked(View view) {
        declineEula();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // This also fires after acceptEula dismisses. In ExitApp mode, a dismissal without stored
        // acceptance skips onClose.
        if (EulaPrefs.getInstance(context).isAccepted() || exitMode != ExitMode.ExitApp) {
            if (onClose != null) {
                onClose.run();
            }
        }
    }

    private void acceptEula() {
        AnalyticsLogger.logEvent(context, "accept_EULA");
        // Acceptance is stored before dismiss() so the dismiss listener reads it as true and runs
        // onClose.
        EulaPrefs.getInstance(context).setAccepted();
        dialog.dismiss();
    }

    private void declineEula() {
        EulaPrefs.getInstance(context).setDeclined();

        if (exitMode == ExitMode.Dismiss) {
            AnalyticsLogger.logEvent(context, "dismiss_EULA");
            dialog.dismiss();
        } else {
            AnalyticsLogger.logEvent(context, "decline_EULA");
            // In ExitApp mode the context must be an Activity for this cast. Ending the process
            // here means onClose is never reached.
            ActivityCompat.finishAffinity((Activity)context);
            System.exit(0);
        }
    }

    private String buildHtml(String body, Resources.Theme theme) {

        Resources resources = context.getResources();
        // These resource colours are only fallbacks; theme attributes override them when they
        // resolve.
        int bodyTextColor = resources.getColor(R.color.eula_text_color);
        int linkColor = resources.getColor(R.color.eula_link_color);

        bodyTextColor = resolveColor(theme, R.attr.eulaTextColor, bodyTextColor);
        linkColor = resolveColor(theme, R.attr.eulaLinkColor, linkColor);

        // The mask drops the alpha byte so %06X prints exactly six hex digits. For example,
        // 0xFF336699 & 0xFFFFFF gives 0x336699, which prints as "#336699".
        int mask = 0xFFFFFF;
        String html = "<html><head><meta http-equiv='Content-type' content='text/html;charset=UTF-8'><style type='text/css'>body { -webkit-user-select:none; -webkit-text-size-adjust:none; margin:0; color:#%06X; font-family:'Arial'; }a { color:#%06X }</style>";

        html += "</head><body>%s</body></html>";
        // Arguments fill the placeholders in order: text colour, link colour, then the body, which
        // is inserted as raw HTML.
        html = String.format(html, bodyTextColor & mask, linkColor & mask, body);

        return html;
    }

    public void show() {
        try {
            AnalyticsLogger.logEvent(context, "show_EULA");
            // Any exception from logging or showing is caught and dropped, so show() never throws
            // to its caller.
            DialogHelper.show(dialog);
        } catch (Exception e) {

        }
    }
}
