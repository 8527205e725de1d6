/*
 * A bodiless subinterface of FunctionMarker with no methods.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionK extends FunctionMarker {
}
