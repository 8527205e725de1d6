/*
 * Switches command echo, the line that ObdCommand's echo flag strips from answers.
 */
package obd.elm;

import obd.command.ObdCommand;

/**
 * ATE0 / ATE1: turns the echo of the commands off or on.
 */
public class EchoCommand extends ObdCommand {

    public EchoCommand(boolean on) {
        super(on ? "ATE1" : "ATE0");
    }
}
