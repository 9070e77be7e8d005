package unnamed;

/**
 * Builds the config object for a name: a plain section or a plugin's settings; null when the
 * creator does not know the name.
 */
public interface ConfigCreator {
    ConfigNode createConfig(String name);

    PluginConfig createPluginConfig(String name);
}
