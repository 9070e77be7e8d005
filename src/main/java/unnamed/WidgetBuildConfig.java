/*
 * Release build constants for the widget library, including version-name and build-time strings,
 * with debugging off.
 */
package unnamed;

public final class WidgetBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.ams.fusion.widget";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TIME = "250326 20:29:47";

    public static final String VERSION_NAME = "1.4.40.56";
}
