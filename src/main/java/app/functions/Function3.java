/*
 * FunctionMarker subtype whose one method takes three untyped Objects and returns an Object.
 */
package app.functions;

import core.FunctionMarker;

public interface Function3 extends FunctionMarker {
    Object invoke(Object arg1, Object arg2, Object arg3);
}
