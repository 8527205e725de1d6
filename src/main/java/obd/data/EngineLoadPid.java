/*
 * Scales the first data byte to a fraction of 255. getValue rounds it to a percentage, so 128
 * gives 50.
 */
package obd.data;

public class EngineLoadPid extends BytePid {

    private float load;

    public EngineLoadPid() {
        super("0104");
    }

    @Override
    protected void parse() {
        super.parse();
        load = data[0] / 255.0f;
    }

    @Override
    public int getValue() {
        return Math.round(load * 100);
    }

}
