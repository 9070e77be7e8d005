/*
 * Holds release build constants: package name, build type and a false debug flag.
 */
package unnamed;

public final class SplashBuildInfo {

  public static final String PACKAGE_NAME = "com.zallalia.android.common.splash";

  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
