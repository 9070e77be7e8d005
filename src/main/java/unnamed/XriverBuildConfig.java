/*
 * Build constants, including a version code and version name; as compile-time constants, their
 * values are copied into the classes that read them.
 */
package unnamed;

public final class XriverBuildConfig {
  public static final boolean debug = false;

  public static final String packageName = "com.tencent.xriver";

  public static final String buildType = "release";

  public static final int versionCode = 201942;

  public static final String versionName = "5.0.4";
}
