/*
 * Callback that takes one value of type T and returns nothing.
 */
package util;

/**
 * Receives one value, e.g. a fetched token.
 */
public interface Consumer<T> {
    void accept(T value);
}
