package messaging;

/**
 * An event about an identified message, handed to MessageVisitor.onIdentified.
 */
public interface MessageEvent {
}
