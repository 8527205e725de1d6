/*
 * An inflated row view: onFinishInflate wires the erase button, and setTrip fills in the texts and
 * keeps the trip so a click can report it. Distance is formatted in the speed units read from
 * settings at each setTrip, so rows bound earlier keep their old units.
 */
package com.bridemex.speedbot.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.speedbot.App;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.core.AppSettings;
import app.core.SpeedUnit;
import app.trips.model.Trip;

/**
 * One row of the trips list: start time, distance and duration of a trip, and its erase button.
 */
public class RowTrackView extends LinearLayout {

    public interface OnButtonClickListener {
        void onButtonClick(int buttonId, Trip trip);
    }

    private Trip trip;
    private OnButtonClickListener listener;

    public RowTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain button_erase; without it findViewById returns null and this line
        // throws.
        findViewById(R.id.button_erase).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trip sent is whichever was set last, or null if setTrip has not been called
                // yet.
                if (listener != null)
                    listener.onButtonClick(v.getId(), trip);
            }
        });
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
        SpeedUnit units = AppSettings.getInstance().getSpeedUnits();
        ((TextView) findViewById(R.id.text_date)).setText(App.formatLongDate(trip.getStartTime()));
        ((TextView) findViewById(R.id.text_distance)).setText(units.format(trip.getDistance()));
        ((TextView) findViewById(R.id.text_duration)).setText(App.formatDuration(trip.getDuration()));
    }
}
