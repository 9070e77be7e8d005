/*
 * Compile-time build constants for the login library: a release build with DEBUG off.
 */
package unnamed;

public final class LoginBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.app.lib.login";
  public static final String BUILD_TYPE = "release";
}
