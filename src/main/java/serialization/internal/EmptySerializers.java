/*
 * One shared zero-length Serializer array, reused instead of allocating new empty arrays.
 */
package serialization.internal;

import serialization.Serializer;

public abstract class EmptySerializers {
    public static final Serializer[] EMPTY = new Serializer[0];
}
