/*
 * format reads the speed units from AppSettings on every call, so a unit change shows at once.
 */
package plot;

import java.util.Locale;

import app.core.AppSettings;
import app.core.SpeedUnit;

/** What a plotted value measures, and how it is shown in the user's units. */
public enum PlotAxis {
    ALTITUDE,
    SPEED,
    RPM,
    CONSUMPTION;

    public String format(float value) {
        SpeedUnit units = AppSettings.getInstance().getSpeedUnits();
        switch (this) {
            case ALTITUDE:
                return units.formatShortDistance(value);
            case SPEED:
                return units.formatSpeed(value);
            case RPM:
                // Rounded to whole revolutions, e.g. 2499.6 gives "2500 rpm".
                return String.format(Locale.getDefault(), "%d rpm", Math.round(value));
            // Every axis not named above, here CONSUMPTION, shows one decimal and the units'
            // consumption label.
            default:
                return String.format(Locale.getDefault(), "%.1f %s",
                        units.convertConsumption(value), units.getDistanceConsumptionUnit());
        }
    }
}
