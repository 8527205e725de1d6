/*
 * Decodes (A*256 + B) / 4 with integer division, so A=12, B=128 gives 3200 / 4 = 800.
 */
package obd.data;

public class RpmPid extends BytePid {

    private int rpm;

    public RpmPid() {
        super("010C");
    }

    @Override
    protected void parse() {
        super.parse();
        rpm = ((data[0] * 256) + data[1]) / 4;
    }

    @Override
    public int getValue() {
        return rpm;
    }
}
