package app.config;

public abstract class ParametersHolderDefaults
{
  /**
   * Returns a new instance on every call, so callers can change it without affecting others.
   */
  public static final ParametersHolder defaults() {
    // every constructor parameter takes its default value
    return new ParametersHolder();
  }
}
