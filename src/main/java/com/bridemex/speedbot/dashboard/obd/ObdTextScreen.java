/*
 * Lays out a main title above two title/value rows, the top row at index 0 and the bottom row at
 * index 1, for subclasses that print figures as text. It reports no OBD commands and adds no value
 * handling of its own; subclasses fill the rows through the setters.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import commands.ObdCommand;

public class ObdTextScreen extends ObdIndicator {
    private AppCompatTextView mainTitleView;
    /**
     * Both arrays have exactly two slots, so any row index other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private AppCompatTextView[] titleViews = new AppCompatTextView[2];
    private AppCompatTextView[] valueViews = new AppCompatTextView[2];

    public ObdTextScreen(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }


    public ObdTextScreen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ObdTextScreen(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }


    private void initView(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.obd_text_screen, this);

        mainTitleView = findViewById(R.id.title_main);
        titleViews[0] = findViewById(R.id.title_top);
        valueViews[0] = findViewById(R.id.text_top);

        titleViews[1] = findViewById(R.id.title_bottom);
        valueViews[1] = findViewById(R.id.text_bottom);

    }

    public void setRowValue(int index, CharSequence value) {
        valueViews[index].setText(value);
        // A null value hides the view, so a row can be blanked without clearing its title.
        valueViews[index].setVisibility(value != null ? VISIBLE : GONE);
    }

    public void setRowTitle(int index, CharSequence title) {
        titleViews[index].setText(title);
        titleViews[index].setVisibility(title != null ? VISIBLE : GONE);
    }

    @Override
    public ObdCommand[] getDashboardCommands() {
        // Null means no PID check, so isSupported rests on connection state alone.
        return null;
    }

    public void setMainTitle(@StringRes int res_id) {
        // A zero id hides the title but leaves the old text in the view.
        if(res_id != 0) mainTitleView.setText(res_id);
        mainTitleView.setVisibility(res_id != 0 ? VISIBLE : GONE);
    }
    public void setMainTitle(CharSequence title) {
        mainTitleView.setText(title);
        mainTitleView.setVisibility(title != null ? VISIBLE : GONE);
    }
}
