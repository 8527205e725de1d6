/*
 * Reports the first data byte of the reply unchanged, so values run from 0 to 255.
 */
package obd.data;

public class SpeedPid extends BytePid {

    private int speed;

    public SpeedPid() {
        super("010D");
    }

    @Override
    protected void parse() {
        super.parse();
        speed = data[0];
    }

    @Override
    public int getValue() {
        return speed;
    }

}
