/*
 * Sends ATZ; the returned id is the cleaned response.
 */
package obd.elm;

import obd.command.ObdCommand;

/**
 * ATZ: restarts the adapter, which answers with its id.
 */
public class ResetCommand extends ObdCommand {

    public ResetCommand() {
        super("ATZ");
    }
}
