/*
 * Adds up each value times how long it lasted and divides by the time since the first update;
 * reset starts over.
 */
package data;

/**
 * Time-weighted running average: each value counts for the time until the next update.
 */
public class RollingAverage {
    private long startTime = 0;
    private long lastTime = 0;
    private float lastValue = 0;
    private double integral = 0;

    public float update(float value, long nowMillis) {
        if (startTime == 0) {
            startTime = nowMillis;
        } else {
            // The previous value counts for the time since it arrived: update(10, 1000) then
            // update(20, 3000) adds 10*2000 and returns 20000/2000 = 10.
            integral += (double) lastValue * (nowMillis - lastTime);
        }
        lastTime = nowMillis;
        lastValue = value;
        long total = nowMillis - startTime;
        return total > 0 ? (float) (integral / total) : value;
    }

    public void reset() {
        startTime = 0;
        lastTime = 0;
        lastValue = 0;
        integral = 0;
    }
}
