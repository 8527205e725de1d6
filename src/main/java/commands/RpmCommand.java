/*
 * Polls RpmPid and stores its value under the rpm key.
 */
package commands;

import obd.data.RpmPid;

public class RpmCommand extends ObdCommand {

    public RpmCommand() {
        super("rpm", new RpmPid());
    }
}
