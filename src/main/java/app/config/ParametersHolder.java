package app.config;

/**
 * Holds the configuration parameters; a new holder has every parameter at its default.
 */
public class ParametersHolder {
}
