/*
 * Holds two process-wide switches, debug mode and logging, both off until a setter turns them on;
 * every caller reads the same static values.
 */
package unnamed;

public class FeatureFlags {

    private static boolean debugMode = false;

    private static boolean logEnabled = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setDebugMode(boolean debugMode) {
        FeatureFlags.debugMode = debugMode;
    }

    public static void setLogEnabled(boolean logEnabled) {
        FeatureFlags.logEnabled = logEnabled;
    }
}
