/*
 * Declares nothing beyond what FunctionMarker provides; an empty subtype.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionC extends FunctionMarker {
}
