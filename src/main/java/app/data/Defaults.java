/*
 * Keeps one shared DataState built from five j0_2.g() results, and every getDefault call returns
 * that same instance.
 */
package app.data;

import kotlin.collections.j0_2;

public abstract class Defaults {

    private static final DataState EMPTY_STATE = new DefaultDataState(j0_2.g(), j0_2.g(), j0_2.g(), j0_2.g(), j0_2.g());

    public static final DataState getDefault() {
        return EMPTY_STATE;
    }
}
