/*
 * Sends ATH1 when on is true, otherwise ATH0.
 */
package obd.elm;

import obd.command.ObdCommand;

/**
 * ATH0 / ATH1: turns the message headers in the answers off or on.
 */
public class HeadersCommand extends ObdCommand {

    public HeadersCommand(boolean on) {
        super(on ? "ATH1" : "ATH0");
    }
}
