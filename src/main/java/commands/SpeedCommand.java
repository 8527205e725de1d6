/*
 * Polls SpeedPid but, unlike the base command, hands the value to DashboardValues.onObdSpeed
 * instead of storing it under obd_speed.
 */
package commands;

import com.bridemex.speedbot.dashboard.DashboardValues;

import obd.data.SpeedPid;

/**
 * Vehicle speed, read in km/h and passed on in m/s like GPS speed; DashboardValues decides
 * whether it drives the displayed speed.
 */
public class SpeedCommand extends ObdCommand {

    public SpeedCommand() {
        super("obd_speed", new SpeedPid());
    }

    @Override
    public void update() {
        // For example, 90 km/h becomes 25 m/s.
        DashboardValues.getInstance().onObdSpeed(pid.getValue() / 3.6f);
    }
}
