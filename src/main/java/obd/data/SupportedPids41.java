/*
 * Sends "0140", and LongPid turns the first eight reply hex characters into a long.
 */
package obd.data;

public class SupportedPids41 extends LongPid {

    public SupportedPids41() {
        super("0140");
    }
}
