package unnamed;

/**
 * Gets to change the loaded configuration each time it is (re)loaded, e.g. from a debug page.
 */
public interface ConfigUpdater {
    void updateConfig(ConfigData config);
}
