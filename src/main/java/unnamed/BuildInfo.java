/*
 * Compile-time build flags: debugging off, the release build type, and the application identifier.
 */
package unnamed;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mitator.xspeed.base.tab.acc.xriver";
    public static final String BUILD_TYPE = "release";
}
