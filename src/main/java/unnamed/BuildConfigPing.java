/*
 * Fixed build constants: debugging off, release build type, and the module's application ID.
 */
package unnamed;

/**
 * 自动生成的 BuildConfig。
 */
public final class BuildConfigPing {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.app.base.ping";
  public static final String BUILD_TYPE = "release";
}
