package reflect;

/**
 * A reference to a class, the key that serializers are made for.
 */
public interface ClassReference {
}
