/*
 * FunctionMarker subtype with one method taking six Objects, returning an Object.
 */
package app.functions;

import core.FunctionMarker;

public interface Function6 extends FunctionMarker {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
