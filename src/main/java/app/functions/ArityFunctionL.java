/*
 * Adds nothing to FunctionMarker; implementing it requires no methods.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionL extends FunctionMarker {
}
