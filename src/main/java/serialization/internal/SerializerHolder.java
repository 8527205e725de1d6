/*
 * Boxes one Serializer in a public final field that the constructor sets once.
 */
package serialization.internal;

import serialization.Serializer;

final class SerializerHolder {

    public final Serializer serializer;

    public SerializerHolder(Serializer serializer) {
        super();
        this.serializer = serializer;
    }
}
