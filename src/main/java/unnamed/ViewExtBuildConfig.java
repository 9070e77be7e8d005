/*
 * Build-time constants for the view extension library: a release build with debugging off.
 */
package unnamed;

public final class ViewExtBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.zallalia.android.lib.ui.view.ext";
  public static final String BUILD_TYPE = "release";
}
