/*
 * Converts raw speed, distance and fuel-consumption values into one of three display unit sets and
 * formats them with localized unit labels. Each preset is built by chained setters in the static
 * block, which reads its labels through AppContext, so that context must be available before this
 * class is first used. Conversions multiply by a per-unit factor, except consumption, where a
 * negative factor means its magnitude divided by the input.
 */
package app.core;

import android.content.Context;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import base.AppContext;

public class SpeedUnit {
    private double speedFactor;
    private double timeConsumptionFactor;  // Galones o Litros
    private double distanceConsumptionFactor;  // Millas o Kilometros

    private String speedUnitName;
    private String timeConsumptionUnit;
    private String distanceConsumptionUnit;
    private double shortDistanceFactor;
    private String shortDistanceUnit;
    private double longDistanceFactor;
    private String longDistanceUnit;

    /**
     * Rounds to the nearest whole number and appends character 176 with no space; for example,
     * 12.6 gives 13 followed by that character.
     */
    public static String formatDegrees(float degrees) {
        return String.format("%d%c", Math.round(degrees), (char) 176);
    }

    public SpeedUnit() {
    }

    public static final SpeedUnit KMH;
    public static final SpeedUnit MPH;
    public static final SpeedUnit KNOTS;
    /**
     * The array order fixes the indices used by fromIndex: 0, 1 and 2 for KMH, MPH and KNOTS.
     */
    private static final SpeedUnit[] ALL_UNITS;

    static {
        Context context = AppContext.get();
        KMH = new SpeedUnit().setSpeed(context.getString(R.string.kmh), 3.6)
                .setLongDistance(context.getString(R.string.distance_unit_km), 0.001)
                .setShortDistance(context.getString(R.string.distance_unit_m), 1.)
                .setTimeConsumption(context.getString(R.string.time_consumption_unit_lph), 1.)
                .setDistanceConsumption(context.getString(R.string.distance_consumption_unit_lp100km), 100.);

        MPH = new SpeedUnit().setSpeed(context.getString(R.string.mph), 2.2369362920544025)
                .setLongDistance(context.getString(R.string.distance_unit_mi), 0.6213711922373339e-3)
                .setShortDistance(context.getString(R.string.distance_unit_yd), 1.0936132983377078)
                .setTimeConsumption(context.getString(R.string.time_consumption_unit_gph), 0.26417205235814845)
                .setDistanceConsumption(context.getString(R.string.distance_consumption_unit_mpg), -2.352145);

        KNOTS = new SpeedUnit().setSpeed(context.getString(R.string.kn), 1.9438444924406046)
                .setLongDistance(context.getString(R.string.distance_unit_nmi), 0.5399568034557236e-3)
                .setShortDistance(context.getString(R.string.distance_unit_yd), 1.0936132983377078)
                .setTimeConsumption(context.getString(R.string.time_consumption_unit_lph), 1.)
                .setDistanceConsumption(context.getString(R.string.distance_consumption_unit_lp100km), 100.);

        ALL_UNITS = new SpeedUnit[] {KMH, MPH, KNOTS};
    }

    /**
     * An index below 0 or above 2 throws ArrayIndexOutOfBoundsException.
     */
    public static SpeedUnit fromIndex(int index) {
        return ALL_UNITS[index];
    }

    // A negative factor converts to the reciprocal unit (e.g. mpg)
    public float convertConsumption(float consumption) {
        // Zero returns zero in both branches, which also keeps the reciprocal branch from dividing
        // by zero. Example: with MPH's factor -2.352145, an input of 2 gives 2.352145 / 2 ≈ 1.176;
        // with KMH's factor 100, an input of 0.075 gives 7.5.
        if (consumption == 0) return 0;
        if (distanceConsumptionFactor >= 0) {
            return (float) (consumption * distanceConsumptionFactor);
        }
        return (float) (-distanceConsumptionFactor / consumption);
    }

    public float convertTimeConsumption(float consumption) {
        // Follows the same rule as convertConsumption; all three presets use non-negative factors
        // here.
        if (consumption == 0) return 0;
        if (timeConsumptionFactor >= 0) {
            return (float) (consumption * timeConsumptionFactor);
        }
        return (float) (-timeConsumptionFactor / consumption);
    }

    public float convertSpeed(float speed) {
        // Zero, negative and NaN speeds all give 0. Example with KMH's factor 3.6: 10 gives 36.
        return speed > 0 ? (float) (speed * speedFactor) : 0f;
    }

    public String formatShortDistance(float distanceInMeters) {
        // Rounds to the nearest integer before formatting; for example, 10 times
        // 1.0936132983377078 is 10.94, shown as 11.
        int distance = (int) Math.round(distanceInMeters * shortDistanceFactor);
        return String.format("%d %s", distance, shortDistanceUnit);
    }

    public String format(float distanceInMeters) {
        return formatDistance(distanceInMeters);
    }

    public String formatDistance(float distanceInMeters) {
        // Shows the long unit with one decimal once the converted value reaches 1, otherwise the
        // short unit as a whole number. Example for KMH: 850 converts to 0.85, so the result is
        // 850 with the short label; 1500 converts to 1.5 and keeps the long label. String.format
        // uses the default locale, so the decimal separator follows that locale.
        double longDistance = distanceInMeters * longDistanceFactor;
        if (longDistance < 1.0) {
            int distance = (int) Math.round(distanceInMeters * shortDistanceFactor);
            return String.format("%d %s", distance, shortDistanceUnit);
        }
        return String.format("%.1f %s", longDistance, longDistanceUnit);
    }

    public String formatSpeed(float speed) {
        // Math.round on the float from convertSpeed gives an int, so speeds are always shown as
        // whole numbers.
        return String.format("%d %s", Math.round(convertSpeed(speed)), speedUnitName);
    }


    public String getDistanceConsumptionUnit() {
        return distanceConsumptionUnit;
    }

    public String getTimeConsumptionUnit() {
        return timeConsumptionUnit;
    }

    public double getSpeedFactor() {
        return speedFactor;
    }

    public String getSpeedUnit() {
        return speedUnitName;
    }


    // Builder-style setters

    public SpeedUnit setDistanceConsumption(String distanceUnit, double factor) {
        // Setters mutate this instance and return it. The presets are shared static instances, so
        // calling a setter on one changes it everywhere it is used.
        distanceConsumptionUnit = distanceUnit;
        distanceConsumptionFactor = factor;
        return this;
    }

    public SpeedUnit setTimeConsumption(String consumptionUnit, double factor) {
        timeConsumptionUnit = consumptionUnit;
        timeConsumptionFactor = factor;
        return this;
    }

    public SpeedUnit setShortDistance(String shortDistanceUnit, double shortDistanceFactor) {
        this.shortDistanceUnit = shortDistanceUnit;
        this.shortDistanceFactor = shortDistanceFactor;
        return this;
    }

    public SpeedUnit setLongDistance(String longDistanceUnit, double longDistanceFactor) {
        this.longDistanceUnit = longDistanceUnit;
        this.longDistanceFactor = longDistanceFactor;
        return this;
    }

    public SpeedUnit setSpeed(String speedUnit, double factor) {
        this.speedUnitName = speedUnit;
        this.speedFactor = factor;
        return this;
    }
}
