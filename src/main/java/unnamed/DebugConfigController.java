/*
 * Switches debug mode, manages debug config updaters and forces a config refresh.
 */
package unnamed;

public interface DebugConfigController {
    void setDebugMode(boolean debugMode);

    void addConfigUpdaterForDebug(ConfigUpdater configUpdater);

    void refreshConfigForDebug();

    void removeConfigUpdaterForDebug(ConfigUpdater configUpdater);
}
