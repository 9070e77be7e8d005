/*
 * Shared constants: two config file names, a platform name, the UTF-8 charset as a name and as a
 * Charset, two version key names, a full-circle degree value and a start and an end action string.
 */
package unnamed;

import java.nio.charset.Charset;

public class ConfigConstants {

    public static final String DEFAULT_CONFIG_FILE = "config.default";
    public static final String OTHERS_CONFIG_FILE = "config.others";

    public static final String  PLATFORM_ANDROID = "android";

    public static final String CHARSET_NAME = "UTF-8";
    /**
     * Resolved from CHARSET_NAME once, when the class is initialized.
     */
    public static Charset UTF8_CHARSET = Charset.forName(CHARSET_NAME);
    public static final String ZIXIE_VERSION_KEY = "ZixieVersion";
    public static final String JS_VERSION_KEY = "JSVersion";


    public static final float DEGREES_FULL = 360f;

    public static final String GRAY_LAYER_START_ACTION = "com.zallalia.android.config.layer.gray.start";
    public static final String GRAY_LAYER_END_ACTION = "com.zallalia.android.config.layer.gray.end";

}
