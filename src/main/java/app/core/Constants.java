/*
 * App-wide shared values: the OBD gauge list, one location filter instance, and the least average
 * speed at which a trip is saved.
 */
package app.core;

import com.bridemex.speedbot.dashboard.obd.CoolantTempIndicator;
import com.bridemex.speedbot.dashboard.obd.EngineLoadIndicator;
import com.bridemex.speedbot.dashboard.obd.FuelConsumptionScreen;
import com.bridemex.speedbot.dashboard.obd.FuelLevelIndicator;
import com.bridemex.speedbot.dashboard.obd.OilTempIndicator;
import com.bridemex.speedbot.dashboard.obd.RpmIndicator;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.location.LocationFilter;
import dashboard.config.DashboardCommand;

/**
 * Each DashboardCommand pairs a gauge class, the string resource for its label, and the PID it
 * reads. The fuel consumption screen takes two PIDs in an array rather than one. The array order
 * decides which gauges fill the containers first and the order a tap cycles through.
 */
public final class Constants {
    /**
     * The OBD gauges a tap cycles through; the first ones fill the dashboard's containers.
     */
    public static final DashboardCommand[] commands = {
            new DashboardCommand(RpmIndicator.class, R.string.indicator_rpm, 0x0C),
            new DashboardCommand(FuelConsumptionScreen.class, R.string.indicator_instant_fuel_consumption_short, new int[]{0x10, 0x0D}),
            new DashboardCommand(CoolantTempIndicator.class, R.string.indicator_coolant_temp, 0x05),
            new DashboardCommand(EngineLoadIndicator.class, R.string.indicator_engine_load, 0x04),
            new DashboardCommand(FuelLevelIndicator.class, R.string.indicator_fuel_level, 0x2F),
            new DashboardCommand(OilTempIndicator.class, R.string.indicator_oil_temp, 0x5C)
    };

    /**
     * A single instance shared by every user of Constants, so any state it keeps is common to all
     * of them.
     */
    public static final LocationFilter locationFilter = new LocationFilter();

    /**
     * Metres per second (3.6 km/h): a slower trip is not saved.
     */
    public static final float MIN_AVERAGE_SPEED = 1.0f;
}
