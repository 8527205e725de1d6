/*
 * Carries the FunctionMarker type only; no methods are declared here.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionH extends FunctionMarker {
}
