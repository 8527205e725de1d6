/*
 * Sends ATI; the id text is the cleaned response.
 */
package obd.elm;

import obd.command.ObdCommand;

/**
 * ATI: the adapter's id, e.g. "ELM327 v1.5".
 */
public class ElmIdCommand extends ObdCommand {

    public ElmIdCommand() {
        super("ATI");
    }
}
