/*
 * Sends "0100", and LongPid turns the first eight reply hex characters into a long.
 */
package obd.data;

public class SupportedPids01 extends LongPid {

    public SupportedPids01() {
        super("0100");
    }
}
