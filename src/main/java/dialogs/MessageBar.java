/*
 * Builds the bar by hand on every show: a vertical LinearLayout with an accent-coloured title and
 * a white message. It is added to the activity's android.R.id.content frame at the top, above the
 * existing views. A tap listener and, with a positive duration, a delayed post both remove that
 * same view.
 */
package dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import base.BaseActivity;

/**
 * A bar with a title and a message over the top of the current activity. A tap closes it; with a
 * duration above 0 it also closes itself after that many milliseconds, with 0 it stays.
 */
public class MessageBar {
    private int titleId;
    private int messageId;
    private long duration;

    public static MessageBar create() {
        return new MessageBar();
    }

    public MessageBar setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public MessageBar setMessage(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public MessageBar setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        Activity activity = BaseActivity.getCurrent();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // Converts 12 dp to pixels, e.g. 24 px at a density of 2.0; the cast drops any fraction.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

        final LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background));
        bar.setPadding(padding, padding, padding, padding);
        bar.addView(text(activity, titleId, activity.getResources().getColor(R.color.dialog_accent)));
        bar.addView(text(activity, messageId, Color.WHITE));
        bar.setOnClickListener(v -> content.removeView(bar));
        // The content frame places every child at the same top edge, so bars from several show
        // calls overlap until each is closed.
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration > 0)
            bar.postDelayed(() -> content.removeView(bar), duration);
    }

    /**
     * Resolves textId as a string resource, so both ids must be set before show.
     */
    private static TextView text(Activity activity, int textId, int color) {
        TextView view = new TextView(activity);
        view.setText(textId);
        view.setTextColor(color);
        return view;
    }
}
