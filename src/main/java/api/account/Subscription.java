package api.account;

/**
 * A subscription of a user, as the account API sends and receives it.
 */
public interface Subscription {
}
