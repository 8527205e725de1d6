/*
 * Abstract container with a capacity, plus a static helper that fills in a default argument for
 * ensureCapacity.
 */
package serialization.internal;

public abstract class Growable {
    public abstract int getCapacity();

    public abstract void ensureCapacity(int required);

    public static void ensureCapacityDefault(Growable growable, int required, int mask, Object marker) {
        if(marker != null){
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        // Bit 0 of mask means required was omitted, so it becomes capacity + 1. With capacity 10
        // the helper calls ensureCapacity(11).
        if((mask & 1) != 0) {
            required = growable.getCapacity() + 1;
        }
        growable.ensureCapacity(required);
    }

    public abstract Object peek();
}
