/*
 * Polls FuelLevelPid and stores its value under the fuel_level key.
 */
package commands;

import obd.data.FuelLevelPid;

public class FuelLevelCommand extends ObdCommand {

    public FuelLevelCommand() {
        super("fuel_level", new FuelLevelPid());
    }
}
