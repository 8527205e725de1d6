/*
 * Each constant carries the adapter's protocol number. SetProtocolCommand writes it as a hex
 * digit, and DescribeProtocolCommand reads one back through fromId.
 */
package obd.protocol;

/**
 * OBD-II protocols by their ELM327 number (ATSPn / ATDPN). AUTO lets the adapter search.
 */
public enum ObdProtocol {
    AUTO(0),
    SAE_J1850_PWM(1),
    SAE_J1850_VPW(2),
    ISO_9141_2(3),
    ISO_14230_4_KWP(4),
    ISO_14230_4_KWP_FAST(5),
    ISO_15765_4_CAN(6),
    ISO_15765_4_CAN_B(7),
    ISO_15765_4_CAN_C(8),
    ISO_15765_4_CAN_D(9),
    SAE_J1939_CAN(10);

    private final int id;

    ObdProtocol(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    // Null when no protocol has the id
    public static ObdProtocol fromId(int id) {
        // A linear scan; ids are unique, so the first match is the only one.
        for (ObdProtocol protocol : values()) {
            if (protocol.id == id) {
                return protocol;
            }
        }
        return null;
    }
}
