/*
 * Static constants and lookups for app identity. It chooses an app ID by whether MnaContext
 * reports xriver mode and tests the running package name against fixed names. It also compares the
 * signature MD5 that AppUtils.getSigMd5ByPkgName returns for the running package against fixed hex
 * strings, ignoring case. Every lookup reads the application context from the MnaContext
 * singleton, which must therefore be initialised first.
 */
package unnamed;

import com.mitator.xspeed.core.MnaContext;

import java.util.Locale;

public class XSpeedConfig {
    public static final String ANDROID_APP_TYPE   = "anroidApp";
    public static final String APP_ID_DEBUG       = "YOUR_DEBUG_APP_ID";
    private static final int APP_ID_INT_DEBUG     = 0;
    private static final int APP_ID_INT_RELEASE   = 0;
    public static final String APP_ID_KEY         = "appID";
    public static final String APP_ID_RELEASE     = "YOUR_RELEASE_APP_ID";
    private static final String APP_ID_STRING     = "YOUR_APP_ID";
    private static final String ALT_SIGNATURE_MD5 = "896C6F17DDD34DB6BBE2FE106FE52D05";
    public static final String CHARSET_UTF8       = "UTF-8";
    public static final String CMOC_PACKAGE       = "com.tencent.cmocmna";
    public static final String CMOC_VIDEO_PACKAGE = "com.tencent.cmocmna.video";
    private static final String DEBUG_SIGNATURE_MD5= "44A187F2EE2E12C5F3E7AD365011425E";
    public static final String HOST               = "accel.example";
    public static final Locale LOCALE             = Locale.US;
    public static final int MODE_ONE              = 1;
    public static final int MODE_TWO              = 2;
    public static final int PRIMARY_PORT          = 31001;
    private static final String PROCESS_PREFIX    = "syjiasu";
    private static final String PROCESS_SUFFIX    = "jiasu";
    private static final String RELEASE_SIGNATURE_MD5= "E4B8C54D891B222F0C1DA9CF19EBEEC0";
    public static final int SECONDARY_PORT        = 31002;
    public static final int TIMEOUT_MS            = 3000;
    public static final int TYPE_ONE              = 1;
    public static final int TYPE_THREE            = 3;
    public static final int TYPE_TWO              = 2;
    public static final String VERSION_TAG        = "1";
    public static final String XRIVER_DEBUG_PACKAGE= "com.tencent.xriver.debug";
    public static final String XRIVER_PACKAGE     = "com.tencent.xriver";
    public static final String ZHIXIN_KEY         = "isZhixin";

    public static String getAppIdParam() {
        // Looks up key appID in KeyValueStore, with getAppIdString() passed as the default
        // argument.
        return KeyValueStore.getString("appID", getAppIdString());
    }

    public static boolean isCmocPackage() {
        // The match ignores case; the two literals equal CMOC_PACKAGE and XRIVER_DEBUG_PACKAGE.
        String pkg = MnaContext.INSTANCE.getAppContext().getPackageName();
        return (pkg.equalsIgnoreCase("com.tencent.cmocmna") ||
                pkg.equalsIgnoreCase("com.tencent.xriver.debug"));
    }

    public static boolean isKnownSignature() {
        String fallbackSignature;
        MnaContext mna = MnaContext.INSTANCE;
        String pkg = mna.getAppContext().getPackageName();
        // True when the digest equals DEBUG_SIGNATURE_MD5 or, failing that, ALT_SIGNATURE_MD5.
        // equalsIgnoreCase returns false for a null digest, so a failed lookup yields false.
        String sigMd5 = AppUtils.getSigMd5ByPkgName(mna.getAppContext(), pkg, true);
        if (!"44A187F2EE2E12C5F3E7AD365011425E".equalsIgnoreCase(sigMd5)) {
            fallbackSignature = "896C6F17DDD34DB6BBE2FE106FE52D05";
            return fallbackSignature.equalsIgnoreCase(sigMd5);
        }
        return true;
    }

    public static boolean isReleaseSignature() {
        MnaContext mna = MnaContext.INSTANCE;
        String pkg = mna.getAppContext().getPackageName();
        String sigMd5 = AppUtils.getSigMd5ByPkgName(mna.getAppContext(), pkg, true);
        // True only for the RELEASE_SIGNATURE_MD5 value, ignoring case; a null digest yields
        // false.
        return "E4B8C54D891B222F0C1DA9CF19EBEEC0".equalsIgnoreCase(sigMd5);
    }

    public static int getAppIdInt() {
        // Both branches return 0, the same value as APP_ID_INT_DEBUG and APP_ID_INT_RELEASE.
        if (MnaContext.INSTANCE.isXriverMode()) {
            return 0;
        } else {
            return 0;
        }
    }

    public static String getAppIdString() {
        // Xriver mode selects the APP_ID_DEBUG string; any other mode selects APP_ID_RELEASE.
        if (MnaContext.INSTANCE.isXriverMode()) {
            return "YOUR_DEBUG_APP_ID";
        } else {
            return "YOUR_RELEASE_APP_ID";
        }
    }

    public static String getAppName() {
        return AppUtils.getAppName(MnaContext.INSTANCE.getAppContext());
    }
}
