/*
 * Sends ATSP plus the id in upper-case hex, e.g. SAE_J1939_CAN (10) gives ATSPA.
 */
package obd.elm;

import obd.command.ObdCommand;
import obd.protocol.ObdProtocol;

/**
 * ATSPn: selects the protocol by its number (0 = search automatically).
 */
public class SetProtocolCommand extends ObdCommand {

    public SetProtocolCommand(ObdProtocol protocol) {
        super("ATSP" + Integer.toHexString(protocol.getId()).toUpperCase());
    }
}
