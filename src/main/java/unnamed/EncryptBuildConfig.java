/*
 * Build constants for a release, non-debug library build and its package name.
 */
package unnamed;

public final class EncryptBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zallalia.android.lib.utils.encrypt";
  public static final String BUILD_TYPE = "release";
}
