/*
 * Empty interface; implementers get only the FunctionMarker supertype.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionI extends FunctionMarker {
}
