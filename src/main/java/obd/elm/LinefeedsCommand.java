/*
 * Sends ATL1 when on is true, otherwise ATL0.
 */
package obd.elm;

import obd.command.ObdCommand;

/**
 * ATL0 / ATL1: turns the line feeds after each carriage return off or on.
 */
public class LinefeedsCommand extends ObdCommand {

    public LinefeedsCommand(boolean on) {
        super(on ? "ATL1" : "ATL0");
    }
}
