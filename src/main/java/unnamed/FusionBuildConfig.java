/*
 * Compile-time constants for this library's build: application id, release type, debug off.
 */
package unnamed;

public final class FusionBuildConfig {
  public static final String APPLICATION_ID = "com.tencent.ams.fusion.tbox";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
