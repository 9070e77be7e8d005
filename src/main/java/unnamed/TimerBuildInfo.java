/*
 * Holds release build constants: package name, build type and a false debug flag.
 */
package unnamed;

public final class TimerBuildInfo {

  public static final String PACKAGE_NAME = "com.zallalia.android.lib.timer";

  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
