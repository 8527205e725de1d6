/*
 * Configures the linear gauge as a fuel-level percentage on the key fuel_level, and reports one
 * FuelLevelCommand for support checks.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import commands.FuelLevelCommand;
import commands.ObdCommand;

public class FuelLevelIndicator extends LinearIndicator {
    private static final ObdCommand[] COMMANDS = {
            new FuelLevelCommand()
    };

    public FuelLevelIndicator(@NonNull Context context) {
        super(context);
        configure();
    }

    public FuelLevelIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public FuelLevelIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    private void configure() {
        setStartIcon(2131231186);
        setMinValue(0.0f);
        setMaxValue(100.0f);
        setValueFormat("%.0f%%");
        // Unlike the other gauges here, this one flips the indicator image horizontally (scaleX
        // -1). The range is 0..100, with labels such as 25%.
        setRedAtStart(true);
        setDashboardValue("fuel_level");
    }

    @Override
    public ObdCommand[] getDashboardCommands() {
        return COMMANDS;
    }
}
