/*
 * Holds an immutable pair of references; create lets the type arguments be inferred at the call
 * site.
 */
package support;

/**
 * A pair of two values.
 */
public class Entry<F, S> {
    public final F first;
    public final S second;

    public Entry(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Entry<A, B> create(A first, B second) {
        return new Entry<>(first, second);
    }
}
