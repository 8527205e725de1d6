/*
 * Configures the linear gauge as an engine-load percentage fed from the key
 * calculated_engine_level, and reports a single EngineLoadCommand for support checks.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import commands.EngineLoadCommand;
import commands.ObdCommand;

public class EngineLoadIndicator extends LinearIndicator {
    private static final ObdCommand[] COMMANDS = {
            new EngineLoadCommand()
    };

    public EngineLoadIndicator(@NonNull Context context) {
        super(context);
        configure();
    }

    public EngineLoadIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public EngineLoadIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    /**
     * The range is 0..100, and the format prints a rounded whole number followed by a literal
     * percent sign, so 42.6 shows as 43%.
     */
    private void configure() {
        setStartIcon(2131231185);
        setMinValue(0.0f);
        setMaxValue(100.0f);
        setValueFormat("%.0f%%");
        setDashboardValue("calculated_engine_level");
    }

    @Override
    public ObdCommand[] getDashboardCommands() {
        return COMMANDS;
    }
}
