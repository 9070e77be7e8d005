package unnamed;

/**
 * The outcome of loading a configuration.
 */
public interface ConfigLoadResult {
}
