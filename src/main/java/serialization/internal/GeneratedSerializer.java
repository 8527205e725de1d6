/*
 * A Serializer that also exposes its child and type-parameter serializers. Defaults gives the
 * latter a body that returns the shared empty array, whatever serializer is passed.
 */
package serialization.internal;

import serialization.Serializer;

public interface GeneratedSerializer
        extends Serializer {
    Serializer[] childSerializers();

    Serializer[] typeParametersSerializers();


    public abstract class Defaults {

        // Default: no type parameter serializers
        public static Serializer[] typeParametersSerializers(GeneratedSerializer serializer) {
            return EmptySerializers.EMPTY;
        }
    }
}
