/*
 * Build constants for the list module's release build, with debugging switched off.
 */
package unnamed;

public final class ListBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zallalia.android.common.list";
  public static final String BUILD_TYPE = "release";
}
