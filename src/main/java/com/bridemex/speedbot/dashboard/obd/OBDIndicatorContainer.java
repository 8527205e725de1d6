/*
 * Wraps a single ObdIndicator, centres every child and lays a "not available" view over it.
 * refresh() reads the OBD status from DashboardValues and asks the indicator whether its commands
 * are supported. The indicator is dimmed to 20% alpha unless it is connected and supported, and
 * the overlay shows only when it is connected but unsupported. The indicator comes either from the
 * first inflated child or from setIndicator, and refresh runs after each.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

public class OBDIndicatorContainer extends FrameLayout {
    ObdIndicator indicator;
    View unavailableView;
    public OBDIndicatorContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false, so it is added only in onFinishInflate, after the XML
        // children, and is drawn above the indicator.
        unavailableView = LayoutInflater.from(context)
                .inflate(R.layout.obd_not_available, this, false);
        unavailableView.setVisibility(GONE);
    }



    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        FrameLayout.LayoutParams lp;
        if (params instanceof FrameLayout.LayoutParams) {
            lp = (FrameLayout.LayoutParams) params;
        }
        else {
            // Copies width and height from foreign params so that gravity can be forced to CENTER
            // for every child.
            lp = new FrameLayout.LayoutParams(params);
        }
        lp.gravity = Gravity.CENTER;
        super.addView(child, index, lp);
    }

    public void refresh() {
        if(isInEditMode()) return;
        DashboardValues values = DashboardValues.getInstance();
        // Status 2 is the only value treated as connected, the same test that
        // ObdIndicator.isSupported applies.
        boolean connected = values.getInt("obd_status") == 2;
        setEnabled(connected);
        if (indicator != null) {
            // When it succeeds, isSupported also requests an update from the indicator, so each
            // refresh may trigger a redraw.
            boolean supported = indicator.isSupported();
            indicator.setAlpha(connected && supported ? 1.0f :0.2f);
            unavailableView.setVisibility(connected && !supported ? VISIBLE : GONE);
        }
        else {
            unavailableView.setVisibility(GONE);
        }
    }

    public ObdIndicator getIndicator() {
        return indicator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = getChildAt( 0);
        if(view != null && view instanceof ObdIndicator) indicator = (ObdIndicator) view;
        addView(unavailableView);
        refresh();
    }

    public void setIndicator(ObdIndicator indicator) {
        if(this.indicator != null) removeView(this.indicator);
        this.indicator = indicator;
        // Index 0 keeps the new indicator below the overlay, which stays last.
        if(this.indicator != null) addView(this.indicator, 0);
        refresh();
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        FrameLayout.LayoutParams params = super.generateDefaultLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        return params;
    }
}
