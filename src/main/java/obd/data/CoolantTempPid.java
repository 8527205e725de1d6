/*
 * Sends "0105" and decodes the reply through TemperaturePid, first byte minus 40.
 */
package obd.data;

public class CoolantTempPid extends TemperaturePid {

    public CoolantTempPid() {
        super("0105");
    }

}
