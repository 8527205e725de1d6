/*
 * Decodes air flow from two data bytes as (A*256 + B) / 100, so A=1, B=44 gives 3.0. getValue
 * rounds that to an int.
 */
package obd.data;

public class MafPid extends BytePid {

    private float airFlow;

    public MafPid() {
        super("0110");
    }

    @Override
    protected void parse() {
        super.parse();
        airFlow = ((data[0] * 256.0f) + data[1]) / 100.0f;
    }

    @Override
    public int getValue() {
        return Math.round(airFlow);
    }

    public float getAirFlow(){
        return airFlow;
    }
}
