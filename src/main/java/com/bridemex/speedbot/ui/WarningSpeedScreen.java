/*
 * A dashboard view that shows or hides a warning icon from the boolean speed_warning value and
 * routes click listeners to an inner click area.
 */
package com.bridemex.speedbot.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridemex.speedbot.dashboard.BaseDashboardView;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.util.Set;

import values.DashboardSource;

/**
 * Vista que muestra la alerta de exceso de velocidad. Usa la interfaz DashboardSource para
 * obtener los valores calculados.
 */

public class WarningSpeedScreen extends BaseDashboardView {

    /**
     * The single dashboard key this view passes to setDashboardValues and reads in
     * onValuesChanged.
     */
    private static String [] KEYS = { "speed_warning" };
    private View warningIcon;
    private View clickView;

    public WarningSpeedScreen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.warning_speed_screen, this);
        warningIcon = findViewById(R.id.icon_warning);
        clickView = findViewById(R.id.view_click);
        setDashboardValues(KEYS);
    }

    @Override
    protected void onValuesChanged(DashboardSource source, Set<String> keys) {
        boolean showWarning = source.getBoolean("speed_warning");
        // INVISIBLE keeps the icon's space in the layout, so nothing around it moves when the
        // warning toggles.
        warningIcon.setVisibility(showWarning ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // Listeners go to the view_click child, not to this view, so clicks are handled only
        // within that child's area.
        clickView.setOnClickListener(listener);
    }
}
