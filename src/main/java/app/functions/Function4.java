/*
 * Its single method accepts four Objects and returns an untyped Object result.
 */
package app.functions;

import core.FunctionMarker;

/**
 * A four-argument callback.
 */
public interface Function4 extends FunctionMarker {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
