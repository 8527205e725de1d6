/*
 * Reads the first eight hex characters of a reply as one long, which holds values such as FFFFFFFF
 * that are too big for an int.
 */
package obd.data;

import obd.protocol.ObdResponse;

public abstract class LongPid extends ObdResponse {

    private long value;

    public long getValue() {
        return value;
    }

    public LongPid(String cmd) {
        super(cmd);
    }

    @Override
    protected void parse() {
        super.parse();
        // Reset first, so an invalid, short or non-hex reply yields 0 instead of a stale value.
        value = 0;
        if (isValid() && response.length() >= 8){
            try {
                value = Long.valueOf(response.substring(0, 8), 16);
            }
            catch(NumberFormatException ex){

            }
        }
    }
}
