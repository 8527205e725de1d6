/*
 * Empty interface extending FunctionMarker, declaring nothing further.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionT extends FunctionMarker {
}
