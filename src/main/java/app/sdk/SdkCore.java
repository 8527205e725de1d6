/*
 * Starts the SDK's global services from an application Context and reports the version string and
 * whether start-up has happened. AppSdk forwards its static calls to one shared instance.
 */
package app.sdk;

import android.content.Context;

import services.ContextMonitor;
import services.EventMonitor;
import services.SettingsMonitor;
import services.StateMonitor;

import utils.Checks;
import utils.DeviceUtils;
import utils.DisplayUtils;
import utils.SystemUtils;

/***********************************************************
 *
 * SdkCore
 *
 * SDK Core services
 *
 *
 ***********************************************************/
public class SdkCore {

    private boolean initialized;

    private void requireContext(Context ctx) {
        Checks.checkNotNull(ctx, "Application Context cannot be null");
    }

    // Initializes global services
    void initialize(Context context) {
        requireContext(context);
        if (!isInitialized2()) {
            // The flag is set before any service starts, so a call made during start-up is
            // skipped. If a service throws, the flag stays true and later calls do not retry.
            setInitialized(true);
            ContextMonitor.getInstance().init(context);
            StateMonitor.getInstance().init(context);
            DeviceUtils.init(context);
            DisplayUtils.init(context);
            SystemUtils.init(context);
            SettingsMonitor.getInstance().init(context);
            EventMonitor.getInstance().init(context);
        }
    }

    String getVersion2() {
        return "1.4.9-Unity3d";
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized2() {
        return initialized;
    }

}
