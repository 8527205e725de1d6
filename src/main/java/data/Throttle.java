/*
 * Compares SystemClock.elapsedRealtime with the last granted time; the first call, and the first
 * call after reset, always pass.
 */
package data;

import android.os.SystemClock;

/**
 * Lets an action through at most once per interval.
 */
public class Throttle {
    private final long intervalMillis;
    private long lastTime;
    private boolean acquired;

    public Throttle(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        // With 1000 ms, a call 999 ms after the last granted one is refused and one at 1000 ms
        // passes.
        if (acquired && now - lastTime < intervalMillis)
            return false;
        acquired = true;
        lastTime = now;
        return true;
    }

    public void reset() {
        acquired = false;
    }
}
