/*
 * A FunctionMarker subinterface whose body is empty.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionR extends FunctionMarker {
}
