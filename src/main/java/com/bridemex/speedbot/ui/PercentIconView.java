/*
 * Wraps the view's drawable in a horizontal ClipDrawable whose level follows one dashboard value.
 * The level is set once during construction and then again on every change reported for that key.
 * The listener is added on construction and on attach and removed on detach, so a view that is
 * reattached later listens again.
 */
package com.bridemex.speedbot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Set;

import app.core.StyleableIds;

import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import values.DashboardSource;

/**
 * Status icon (GPS, battery) that the speedometer tints. It draws the share of its icon, from the
 * left, that the dashboard value named by its dashboardValue attribute gives (0 to 1); with no
 * value the whole icon shows.
 */
public class PercentIconView extends AppCompatImageView {

    private final String dashboardValue;

    private final Runnable updateLevel = new Runnable() {
        @Override
        public void run() {
            // The value, 1 by default, is scaled to ClipDrawable's level range of 0 to 10000: 0.5
            // gives 5000, the left half, and 1 gives 10000, the whole icon.
            setImageLevel(Math.round(DashboardValues.getInstance().getFloat(dashboardValue, 1) * 10000));
        }
    };

    private final DashboardSource.DashboardListener listener = new DashboardSource.DashboardListener() {
        @Override
        public void onValuesChanged(DashboardSource source, Set<String> keys) {
            // Values may arrive on any thread, and the level is set on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                updateLevel.run();
            } else {
                post(updateLevel);
            }
        }
    };

    public PercentIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.PERCENT_ICON_VIEW);
        dashboardValue = array.getString(R.styleable.PercentIconView_dashboardValue);
        array.recycle();
        // getDrawable returns the image the superclass constructor loaded from the layout, so the
        // clip wraps that image; this must run before the first level update.
        setImageDrawable(new ClipDrawable(getDrawable(), Gravity.START, ClipDrawable.HORIZONTAL));
        updateLevel.run();
        listen();
    }

    private void listen() {
        // Without the attribute there is no key to follow, so no listener is added and the level
        // stays as it was first set.
        if (dashboardValue != null) {
            DashboardValues.getInstance().addListener(listener, dashboardValue);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listen();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DashboardValues.getInstance().removeListener(listener);
    }
}
