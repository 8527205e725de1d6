/*
 * Configures the shared linear gauge for engine coolant temperature on the key
 * engine_coolant_temp. It supplies one OBD command built from the coolant PID so that support can
 * be checked against the adapter.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import obd.data.CoolantTempPid;
import commands.ObdCommand;

public class CoolantTempIndicator extends LinearIndicator {
    private static final ObdCommand[] COMMANDS = {
            new ObdCommand("engine_coolant_temp",new CoolantTempPid())
    };

    public CoolantTempIndicator(@NonNull Context context) {
        super(context);
        configure(context);
    }

    public CoolantTempIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public CoolantTempIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    /**
     * Readings are clamped to -40..215 and shown whole with a degree sign, so 90.4 reads as 90°.
     * The bounds are set after the base initView, so they take effect at the next setValue.
     */
    private void configure(Context context) {
        setStartIcon(2131231201);
        setMinValue(-40.0f);
        setMaxValue(215.0f);
        setValueFormat("%.0f\u00b0");
        setDashboardValue("engine_coolant_temp");
    }

    @Override
    public ObdCommand[] getDashboardCommands() {
        return COMMANDS;
    }
}
