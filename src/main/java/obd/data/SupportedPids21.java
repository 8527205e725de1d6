/*
 * Sends "0120", and LongPid turns the first eight reply hex characters into a long.
 */
package obd.data;

public class SupportedPids21 extends LongPid {

    public SupportedPids21() {
        super("0120");
    }
}
