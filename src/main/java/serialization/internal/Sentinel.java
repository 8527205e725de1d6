/*
 * Holds one Object made at class load, and getSentinel returns that same instance on every call.
 */
package serialization.internal;

public abstract class Sentinel {
    private static final Object sentinel = new Object();

    public static final Object getSentinel() {
        return sentinel;
    }
}
