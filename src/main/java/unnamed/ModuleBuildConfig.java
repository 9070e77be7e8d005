/*
 * Build constants fixed at compile time; debug is false, so code guarded by it is compiled out.
 */
package unnamed;

public final class ModuleBuildConfig {
  public static final boolean debug = false;

  public static final String packageName = "com.example.app.module.res";

  public static final String buildType = "release";
}
