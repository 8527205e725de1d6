package async;

/**
 * Receives the result that a mapping.Mapper produces.
 */
public interface ResultCallback {
}
