/*
 * Configures the linear gauge for engine oil temperature on the key engine_oil_temp, and reports
 * one OBD command built from the oil temperature PID for support checks.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import obd.data.OilTempPid;
import commands.ObdCommand;

public class OilTempIndicator extends LinearIndicator {
    private static final ObdCommand[] COMMANDS = {
            new ObdCommand("engine_oil_temp",new OilTempPid())
    };

    public OilTempIndicator(@NonNull Context context) {
        super(context);
        configure(context);
    }

    public OilTempIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public OilTempIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    /**
     * Same setup as the coolant gauge except for the upper bound of 210, so a reading of 250 is
     * clamped and shown as 210°.
     */
    private void configure(Context context) {
        setStartIcon(2131231195);
        setMinValue(-40.0f);
        setMaxValue(210.0f);
        setValueFormat("%.0f\u00b0");
        setDashboardValue("engine_oil_temp");
    }

    @Override
    public ObdCommand[] getDashboardCommands() {
        return COMMANDS;
    }
}
