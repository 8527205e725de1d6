/*
 * Sends "015C" and decodes the reply through TemperaturePid, first byte minus 40.
 */
package obd.data;

public class OilTempPid extends TemperaturePid {

    public OilTempPid() {
        super("015C");
    }
}
