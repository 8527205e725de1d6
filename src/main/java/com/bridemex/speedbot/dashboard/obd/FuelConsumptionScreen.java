/*
 * Shows instant fuel consumption as two text rows, one per unit of time and one per unit of
 * distance, converted to the user's speed units. A change to the subscribed keys and a base-class
 * update both rebuild both rows from the shared DashboardValues store and AppSettings, not from
 * the source passed in. Its command list pairs a speed command with the consumption command.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.util.Set;

import app.core.AppSettings;
import app.core.SpeedUnit;

import commands.FuelConsumptionCommand;
import commands.ObdCommand;
import commands.SpeedCommand;

import values.DashboardSource;

public class FuelConsumptionScreen extends ObdTextScreen {
    /**
     * All three keys are subscribed, so a change to any of them reaches onValuesChanged.
     */
    public static final String[] DATA_KEYS = {"liters_per_hour", "liters_per_km", "speed_units"};
    private static final ObdCommand[] COMMANDS = {
            new FuelConsumptionCommand(),
            new SpeedCommand()
    };



    public FuelConsumptionScreen(@NonNull Context context) {
        super(context);
        configure(context);
    }

    public FuelConsumptionScreen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public FuelConsumptionScreen(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    private void configure(Context context) {
        setMainTitle(R.string.indicator_instant_fuel_consumption_short);
        setDashboardValues(DATA_KEYS);
    }

    private void refreshValues() {
        SpeedUnit units = AppSettings.getInstance().getSpeedUnits();

        // Reads the raw values from the singleton rather than from a callback source, which lets
        // onUpdate reuse this method with no source at hand.
        float hourConsumption = DashboardValues.getInstance().getFloat("liters_per_hour");
        float distanceConsumption = DashboardValues.getInstance().getFloat("liters_per_km");

        setRowTitle(0, units.getTimeConsumptionUnit());
        // Each value is converted first and then printed with two decimals in the default locale,
        // so a converted 1.256 shows as 1.26.
        setRowValue(0, String.format("%.2f", units.convertTimeConsumption(hourConsumption)));

        setRowTitle(1, units.getDistanceConsumptionUnit());
        setRowValue(1, String.format("%.2f", units.convertConsumption(distanceConsumption)));
    }

    @Override
    protected void onValuesChanged(DashboardSource source, Set<String> changedKeys) {
        refreshValues();
    }

    @Override
    protected void onUpdate() {
        refreshValues();
    }

    @Override
    public ObdCommand[] getDashboardCommands() {
        return COMMANDS;
    }
}
