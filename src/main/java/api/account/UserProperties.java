package api.account;

/**
 * The properties of a user, as the account API sends and receives it.
 */
public interface UserProperties {
}
