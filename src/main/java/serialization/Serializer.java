package serialization;

/**
 * A serializer, the type that serialization.internal hands around.
 */
public interface Serializer {
}
