/*
 * Stores the first data byte as a fraction of 255 and reports it rounded to percent. 255 gives
 * 100, and 64 gives 25.
 */
package obd.data;

public class FuelLevelPid extends BytePid {

    private float level;

    public FuelLevelPid() {
        super("012F");
    }

    @Override
    protected void parse() {
        super.parse();
        level = data[0] / 255.0f;
    }

    @Override
    public int getValue() {
        return Math.round(level * 100);
    }

}
