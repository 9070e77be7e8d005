// Stand-in for the Tangram ad SDK's server-sent switches (com.qq.e.comm.plugin.config.GlobalConfig): no ad server here, so every switch keeps the caller's default.
package com.qq.e.comm.plugin.config;

public class GlobalConfig {
    public static int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    /** True when the switch's value (here its default) equals the expected value. */
    public static boolean isEnabled(String key, int defaultValue, int enabledValue) {
        return getInt(key, defaultValue) == enabledValue;
    }

    public static boolean isEnabled(String posId, String key, int defaultValue, int enabledValue) {
        return getInt(key, defaultValue) == enabledValue;
    }

    /** How a failed dynamic splash falls back (0 = no fallback). */
    public static int getDowngradeMode(String posId) {
        return getInt("splashDowngradeMode", 0);
    }
}
