/*
 * Forwards calls to BackgroundService as a static layer. Each service call is made only while the
 * service reports that it is running and does nothing otherwise; getObdData() returns null in that
 * case. Listener registration goes straight to BackgroundService's static methods whether or not
 * the service is running.
 */
package app.core;

import com.bridemex.speedbot.BackgroundService;

import dashboard.config.DashboardCommandProvider;

import app.obd.ObdAdapterInfo;

public abstract class ServiceBridge {

    public static ObdAdapterInfo getObdData() {
        return BackgroundService.isRunning() ? BackgroundService.getInstance().getObdData() : null;
    }

    public static void saveState() {
        if (BackgroundService.isRunning()) BackgroundService.getInstance().refreshForeground();
    }

    public static void resetElm() {
        if (BackgroundService.isRunning()) BackgroundService.getInstance().resetElm();
    }

    public static void resetTrip() {
        if (BackgroundService.isRunning()) BackgroundService.getInstance().resetTrip();
    }

    public static void endTrip() {
        if (BackgroundService.isRunning()) BackgroundService.getInstance().endTrip();
    }

    public static void setMuted(boolean muted) {
        // The flag is passed unchanged to setRouteActive.
        if (BackgroundService.isRunning()) BackgroundService.getInstance().setRouteActive(muted);
    }

    public static void addListener(DashboardCommandProvider listener) {
        BackgroundService.registerProvider(listener);
    }

    public static void removeListener(DashboardCommandProvider listener) {
        BackgroundService.unregisterProvider(listener);
    }

}
