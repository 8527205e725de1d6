package app.functions;

import core.FunctionMarker;

/**
 * A four-argument callback; its method is named invokeWith4Args, not invoke.
 */
public interface Function4 extends FunctionMarker {
    Object invokeWith4Args(Object arg1, Object arg2, Object arg3, Object arg4);
}
