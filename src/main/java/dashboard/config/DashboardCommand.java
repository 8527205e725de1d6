/*
 * Describes one dashboard gauge: the indicator class to build, a string resource for its name, the
 * PIDs it reads, and an enabled flag that starts false.
 */
package dashboard.config;

import android.content.Context;

import com.bridemex.speedbot.dashboard.obd.ObdIndicator;

import base.AppContext;

public class DashboardCommand {
    private final Class implementation;
    private final int nameResId;
    private final int[] pids;
    private boolean enabled;

    /**
     * Single-PID form, which wraps the PID in a one-element array.
     */
    public DashboardCommand(Class implementation, int nameResId, int pid) {
        this(implementation, nameResId, new int[]{pid});
    }

    public DashboardCommand(Class implementation, int nameResId, int[] pids) {
        this.implementation = implementation;
        this.nameResId = nameResId;
        this.pids = pids;
    }

    /**
     * Builds the indicator through its public Context constructor. Returns null instead of
     * throwing when that constructor is missing, when it throws, or when the object is not an
     * ObdIndicator.
     */
    public ObdIndicator createInstance(Context context) {
        try {
            return (ObdIndicator) implementation.getConstructor(Context.class)
                    .newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    public Class getType() {
        return implementation;
    }

    public String getName() {
        return AppContext.getInstance().getString(nameResId);
    }

    /**
     * Returns the stored array itself, so changes by a caller reach this command.
     */
    public int[] getPids() {
        return pids;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
