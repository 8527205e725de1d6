package io;

/**
 * The body of a networking.Call.
 */
public interface Output {
}
