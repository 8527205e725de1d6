package obd.data;

import exceptions.InvalidResponseException;
import obd.protocol.ObdResponse;

public abstract class BytePid extends ObdResponse {

    protected int data[];

    public BytePid(String cmd) {
        super(cmd);
    }

    @Override
    protected void parse() {
        super.parse();
        // Check response validity
        if (!isValid()) {
            throw new InvalidResponseException(response);
        }

        // Get the byte data
        int count = response != null ? (response.length() >> 1) : 0;
        // Nothing to parse: a reply with no data bytes is invalid too
        if (count == 0) {
            throw new InvalidResponseException(response);
        }
        // Data array
        data = new int[count];
        int index = 0;
        for (int t = 0; t < count; ++t, index += 2) {
            try {
                // Byte t comes from chars 2t and 2t+1. For example, "1AF" gives one byte 0x1A and
                // drops 'F'.
                data[t] = Integer.parseInt(response.substring(index, index + 2), 16);
            } catch (NumberFormatException ex) {
                // At the first non-hex pair, parsing stops and the remaining entries stay 0.
                break;
            }
        }
    }

    public abstract int getValue();
}
