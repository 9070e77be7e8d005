/*
 * Constants for a release build with debugging switched off.
 */
package unnamed;

public final class WrapperBuildConfig2 {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zallalia.android.lib.wrapper";

  public static final String BUILD_TYPE = "release";
}
