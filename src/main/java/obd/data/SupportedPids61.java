/*
 * Sends "0160", and LongPid turns the first eight reply hex characters into a long.
 */
package obd.data;

public class SupportedPids61 extends LongPid {

    public SupportedPids61() {
        super("0160");
    }
}
