/*
 * Declares four callbacks, one each for envelope, target, source and MessageEvent values.
 */
package messaging;

public interface MessageVisitor {

    void onMessageEnvelope(MessageEnvelope messageEnvelope);
    void onMessageTarget(MessageTarget messageTarget);
    void onIdentified(MessageEvent event);
    void onMessageSource(MessageSource messageSource);
    
}
