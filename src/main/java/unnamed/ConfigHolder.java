/*
 * Process-wide static slot for one JSONObject config. Set replaces it, and get returns null until
 * it is set.
 */
package unnamed;

import org.json.JSONObject;

public class ConfigHolder {
    private static JSONObject cachedConfig;

    public static JSONObject getCachedConfig() {
        return cachedConfig;
    }

    public static void setCachedConfig(JSONObject config) {
        cachedConfig = config;
    }
}
