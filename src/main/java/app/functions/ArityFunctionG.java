/*
 * An empty subtype of FunctionMarker with no added methods.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionG extends FunctionMarker {
}
