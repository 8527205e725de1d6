/*
 * Sends AT@1; the description text is the cleaned response.
 */
package obd.elm;

import obd.command.ObdCommand;

/**
 * AT@1: the adapter's device description.
 */
public class ElmDescriptionCommand extends ObdCommand {

    public ElmDescriptionCommand() {
        super("AT@1");
    }
}
