/*
 * Constants for a release build of this module: debugging off, plus its application id.
 */
package unnamed;

public final class MusicWidgetBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.ams.music.widget";
  public static final String BUILD_TYPE = "release";
}
