package account;

/**
 * Observes a ConsentTracker.
 */
public interface ConsentObserver {
}
