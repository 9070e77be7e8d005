/*
 * Release build constants; because debug is a false compile-time constant, the compiler drops any
 * code guarded by it.
 */
package unnamed;

public final class AppBuildConfig {
  public static final boolean debug = false;

  public static final String applicationId = "com.example.app.base.qrcodepclogin";

  public static final String buildType = "release";
}
