/*
 * Ties a dashboard key to a PID decoder: update copies the decoder's current value into the shared
 * DashboardValues singleton, and reset writes 0 there.
 */
package commands;

import com.bridemex.speedbot.dashboard.DashboardValues;

import obd.data.BytePid;

/**
 * Dashboard item read from the car: a mode 01 PID whose value is stored in DashboardValues under
 * a key. Items with the same key and PID are equal, so a set polls them once.
 */
public class ObdCommand {

    public final String key;
    public final BytePid pid;

    public ObdCommand(String key, BytePid pid) {
        this.key = key;
        this.pid = pid;
    }

    // Stores the value just read under the key
    public void update() {
        DashboardValues.getInstance().setValue(key, pid.getValue());
    }

    // Discards the stored value
    public void reset() {
        DashboardValues.getInstance().setValue(key, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ObdCommand)) {
            return false;
        }
        ObdCommand other = (ObdCommand) o;
        // Equality uses only the key and the numeric PID, so commands of different subclasses or
        // with different decoder objects are equal when both match; hashCode combines the same two
        // values.
        return key.equals(other.key) && pid.getPid() == other.pid.getPid();
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + pid.getPid();
    }
}
