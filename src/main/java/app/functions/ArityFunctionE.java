/*
 * Only a type extending FunctionMarker; it has no body.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionE extends FunctionMarker {
}
