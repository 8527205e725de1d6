package core;

/**
 * Marks the function interfaces of app.functions.
 */
public interface FunctionMarker {
}
