/*
 * A command that reads engine load under the key "calculated_engine_level".
 */
package commands;

import obd.data.EngineLoadPid;

public class EngineLoadCommand extends ObdCommand {

    public EngineLoadCommand() {
        super("calculated_engine_level", new EngineLoadPid());
    }
}
