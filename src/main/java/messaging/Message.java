package messaging;

/**
 * A message that envelopes, sources and targets carry.
 */
public interface Message {
}
