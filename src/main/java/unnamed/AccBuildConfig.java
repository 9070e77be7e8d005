/*
 * Compile-time constants for the build: application id, release build type, debug off.
 */
package unnamed;

public final class AccBuildConfig {
  public static final String APPLICATION_ID = "com.mitator.xspeed.base.tab.acc";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
