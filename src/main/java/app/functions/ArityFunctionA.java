/*
 * Empty interface extending FunctionMarker, with no methods of its own.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionA extends FunctionMarker {
}
