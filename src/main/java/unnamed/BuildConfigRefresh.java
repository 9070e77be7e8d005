/*
 * Fixed build constants: debugging off, release build type, and the module's application ID.
 */
package unnamed;

/**
 * 自动生成的 BuildConfig。
 */
public final class BuildConfigRefresh {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zallalia.android.lib.refresh";
  public static final String BUILD_TYPE = "release";
}
