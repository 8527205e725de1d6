/*
 * Turns the ATDPN answer into an ObdProtocol after ObdCommand's cleanup.
 */
package obd.elm;

import obd.command.ObdCommand;
import obd.protocol.ObdProtocol;

/**
 * ATDPN: the protocol in use by its number, with a leading "A" when it was found automatically.
 */
public class DescribeProtocolCommand extends ObdCommand {

    private ObdProtocol protocol;

    public DescribeProtocolCommand() {
        super("ATDPN");
    }

    @Override
    protected void parseResponse() {
        protocol = null;
        // "A" alone is protocol A (SAE J1939) chosen by hand, "AA" the same found automatically
        String number = response.length() > 1 && response.startsWith("A") ? response.substring(1) : response;
        try {
            // The rest is read as hex: "A6" gives 6 (ISO_15765_4_CAN) and "AA" gives 10. A non-hex
            // answer marks the command invalid; a hex number with no protocol leaves it valid with
            // a null protocol.
            protocol = ObdProtocol.fromId(Integer.parseInt(number, 16));
        } catch (NumberFormatException e) {
            valid = false;
        }
    }

    // Null when the answer names no known protocol
    public ObdProtocol getProtocol() {
        return protocol;
    }
}
