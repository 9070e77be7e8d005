/*
 * Holds compile-time constants for a release, non-debug build of this package.
 */
package unnamed;

public final class ForegroundServiceBuildInfo {

  public static final String PACKAGE_NAME = "com.zallalia.android.lib.foreground.service";

  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
