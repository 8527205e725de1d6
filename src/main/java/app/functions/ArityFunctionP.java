/*
 * Only extends FunctionMarker; declares no methods or fields.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionP extends FunctionMarker {
}
