package api.account;

/**
 * A change to the properties of a user, as the account API sends and receives it.
 */
public interface PropertiesDelta {
}
