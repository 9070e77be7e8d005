package unnamed;

/**
 * A named, non-plugin section of the monitor configuration (e.g. "atta").
 */
public interface ConfigNode {
    String getName();
}
