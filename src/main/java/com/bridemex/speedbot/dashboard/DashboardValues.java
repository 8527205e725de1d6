/*
 * Holds the shared dashboard state as a lazily created singleton built on DashboardSource: GPS and
 * OBD speeds, OBD status, the chosen speed, speed units, and the speed limit with its display
 * text. Each public update sits between beginUpdate and endUpdate, so several keys change as one
 * batch. The shown speed, which is also sent to TripRecorder, comes from OBD only while obd_status
 * is 2 and the settings enable OBD speed; otherwise it comes from GPS. speed_from_obd records
 * which source was used.
 */
package com.bridemex.speedbot.dashboard;

import app.core.AppSettings;
import app.core.ServiceBridge;
import app.core.SpeedUnit;
import app.trip.TripRecorder;
import values.DashboardSource;

public class DashboardValues extends DashboardSource {
    private static DashboardValues instance = null;
    /**
     * Kept in step with the speed_units value by setSpeedUnits; updateSpeedLimitText converts the
     * limit with it.
     */
    private SpeedUnit units;

    private DashboardValues() {
        units = SpeedUnit.KMH;
        // initValues runs after units is set because setSpeedUnits and the speed-limit text depend
        // on it.
        this.initValues();
    }

    public static DashboardValues getInstance() {
        if (DashboardValues.instance == null) {
            DashboardValues.instance = new DashboardValues();
        }

        return DashboardValues.instance;
    }

    public int getSpeedUnitsIndex() {
        return this.getIntOrDefault("speed_units", AppSettings.defaultSpeedUnits);
    }

    private void initValues() {
        this.setValue("app_browser_url", "https://speedometer-app.example/get");
        this.setValue("app_share_url", "market://details?id=com.example.speedometer");
        this.setSpeedUnits(AppSettings.getInstance().getSpeedUnitsIndex());
        this.setSpeedLimitMode(AppSettings.getInstance().getSpeedLimitIndex());
    }

    private void recordSpeed(float speed) {
        this.setValue("speed", speed);
        TripRecorder.getInstance().onSample(speed, System.currentTimeMillis());
    }

    public void onGpsSpeed(float newSpeed) {
        this.beginUpdate();
        this.setValue("gps_speed", newSpeed);
        // While OBD is the active source, a GPS sample does not change the main speed, but
        // gps_speed is still stored so onObdStatus can fall back to it.
        if (this.getFloatValue("obd_status") != 2 || !AppSettings.getInstance().isUseObdSpeed()) {
            this.setValue("speed_from_obd", Boolean.FALSE);
            this.recordSpeed(newSpeed);
        }

        this.endUpdate();
    }

    public void onObdStatus(int status) {
        this.beginUpdate();
        this.setValue("obd_status", status);
        if (status != 2) {
            this.setValue("speed_from_obd", Boolean.FALSE);
            // When OBD leaves status 2, the last GPS speed becomes the main speed at once, without
            // waiting for the next GPS sample.
            this.recordSpeed(this.getFloat("gps_speed"));
        }

        this.endUpdate();
    }

    public void onObdSpeed(float newSpeed) {
        this.beginUpdate();
        this.setValue("obd_speed", newSpeed);
        if (this.getFloatValue("obd_status") == 2 && AppSettings.getInstance().isUseObdSpeed()) {
            this.setValue("speed_from_obd", Boolean.TRUE);
            this.recordSpeed(newSpeed);
        }

        this.endUpdate();
    }

    @Override
    public void reset() {
        super.reset();
        // Applies the defaults from settings again after the base reset.
        this.initValues();
    }

    public void setSpeedLimit(float speedLimit) {
        this.beginUpdate();
        this.setValue("speed_limit", speedLimit);
        this.updateSpeedLimitText();
        this.endUpdate();
    }

    public void setSpeedLimitMode(int mode) {
        float speedLimit;
        // Modes -2 and -1 both set a zero limit, shown as "---"; -2 also mutes through
        // ServiceBridge, while any other mode takes the limit from settings and unmutes.
        switch (mode) {
            case -2:
                ServiceBridge.setMuted(true);
                speedLimit = 0.0F;
                break;
            case -1:
                ServiceBridge.setMuted(false);
                speedLimit = 0.0F;
                break;
            default:
                speedLimit = AppSettings.getInstance().getSpeedLimit();
                ServiceBridge.setMuted(false);
        }

        this.setSpeedLimit(speedLimit);
    }

    public void setSpeedUnits(int newUnits) {
        this.units = SpeedUnit.fromIndex(newUnits);
        this.beginUpdate();
        this.setValue("speed_units", newUnits);
        this.setValue("speed_units_text", this.units.getSpeedUnit());
        // A non-negative limit from settings is stored again so its text is rebuilt in the new
        // units; otherwise only the text is rebuilt from the current speed_limit.
        float speedLimit = AppSettings.getInstance().getSpeedLimit();
        if (speedLimit >= 0.0F) {
            this.setSpeedLimit(speedLimit);
        } else {
            this.updateSpeedLimitText();
        }

        this.endUpdate();
    }

    public void updateSpeedLimitText() {
        float speedLimit = this.getFloat("speed_limit");
        // Zero means no limit; otherwise the stored value is converted to the current units and
        // rounded, so if convertSpeed turns 100 into 62.1, the text is "62".
        if (speedLimit != 0.0F) {
            this.setValue("speed_limit_text", String.valueOf(Math.round(this.units.convertSpeed(speedLimit))));
        } else {
            this.setValue("speed_limit_text", "---");
        }

    }
}
