/*
 * Compile-time constants for a release build with debug off, plus a package name.
 */
package unnamed;

public final class ConfigBuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zallalia.android.lib.config";
}
