/*
 * Reads mass air flow through MafPid and publishes it under "mass_air_flow".
 */
package commands;

import com.bridemex.speedbot.dashboard.DashboardValues;

import obd.data.MafPid;

/**
 * Mass air flow in g/s, from which BackgroundService works out the fuel consumption.
 */
public class FuelConsumptionCommand extends ObdCommand {

    public FuelConsumptionCommand() {
        super("mass_air_flow", new MafPid());
    }

    @Override
    public void update() {
        // The cast always holds, because the constructor passes a MafPid.
        DashboardValues.getInstance().setValue(key, ((MafPid) pid).getAirFlow());
    }
}
