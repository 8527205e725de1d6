/*
 * Empty FunctionMarker subtype without any declared members.
 */
package app.functions;

import core.FunctionMarker;

public interface ArityFunctionM extends FunctionMarker {
}
