/*
 * Sends "0180", and LongPid turns the first eight reply hex characters into a long.
 */
package obd.data;

public class SupportedPids81 extends LongPid {

    public SupportedPids81() {
        super("0180");
    }
}
