package unnamed;

/**
 * Build constants for the share module's release build, with debugging switched off.
 */
public final class ShareBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zallalia.android.common.share";
  public static final String BUILD_TYPE = "release";
}
