package unnamed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zallalia.android.common.file.preview";
  public static final String BUILD_TYPE = "release";
}
