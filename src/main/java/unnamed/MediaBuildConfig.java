/*
 * Build-time constants for the media library: a release build with debugging off.
 */
package unnamed;

public final class MediaBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.zallalia.android.lib.media";
  public static final String BUILD_TYPE = "release";
}
