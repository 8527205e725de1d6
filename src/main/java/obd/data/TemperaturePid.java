/*
 * Shared decoding for temperature commands: first data byte minus 40. So 0..255 maps to -40..215,
 * and 130 gives 90.
 */
package obd.data;

public abstract class TemperaturePid extends BytePid {

    private int temperature;

    public TemperaturePid(String cmd) {
        super(cmd);
    }

    @Override
    protected void parse() {
        super.parse();
        temperature = data[0] - 40;
    }

    @Override
    public int getValue() {
        return temperature;
    }
}
