/*
 * Build-time constants for the xriver init module: a release build with debugging off.
 */
package unnamed;

public final class XRiverBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.mitator.xspeed.base.init.xriver";
  public static final String BUILD_TYPE = "release";
}
