/*
 * Maps a class reference to a Serializer through its single method.
 */
package serialization.internal;

import reflect.ClassReference;
import serialization.Serializer;

public interface SerializerProvider {
    Serializer createSerializer(ClassReference type);
}
