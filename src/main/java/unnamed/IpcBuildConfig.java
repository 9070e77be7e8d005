/*
 * Constants for a release, non-debug build and its package name.
 */
package unnamed;

public final class IpcBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.example.android.lib.ipc";
  public static final String BUILD_TYPE = "release";
}
