/*
 * Holds compile-time build constants: package name, build type, flavor, build time, server host,
 * version name and a debug flag set false.
 */
package unnamed;

public final class MosaicBuildInfo {
  public static final String PACKAGE_NAME = "com.tencent.ams.mosaic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "withoutPAG";
  public static final String BUILD_TIME = "250409 14:21:49";
  public static final String SERVER_HOST = "203.0.113.10";
  public static final String VERSION_NAME = "1.0.12.53";
  public static final boolean DEBUG = false;
}
