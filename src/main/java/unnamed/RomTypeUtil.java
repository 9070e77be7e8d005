/*
 * Sorts the device ROM into one of four constants and caches the answer in a static field, so
 * detection runs once per process. Checks run in priority order: ROM_MIUI, then ROM_FLYME at
 * version 4 or later, then ROM_ANDROID_L at Lollipop or later, and otherwise ROM_OTHER.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.zallalia.android.lib.utils.os.BuildUtils;
import com.zallalia.android.lib.utils.os.ManufacturerUtil;

class RomTypeUtil {
    public static final int ROM_ANDROID_L = 3;
    public static final int ROM_FLYME = 2;
    public static final int ROM_MIUI = 1;
    public static final int ROM_OTHER = 4;
    private static Integer cachedRomType = null;

    /**
     * Strips the marker word, "OS" and all spaces from the display string and parses only the
     * first remaining character. That means a single-digit major version is read, so "8.1" yields
     * 8. The method returns -1 when the string is empty or lacks the marker, and substring throws
     * if nothing remains after stripping.
     */
    protected static int getFlymeVersion() {
        String displayString = ManufacturerUtil.INSTANCE.getDISPLAY();
        if (!TextUtils.isEmpty(displayString) && displayString.contains("Flyme")) {
            String verStr = displayString.replaceAll("Flyme", "")
                    .replaceAll("OS", "")
                    .replaceAll(" ", "")
                    .substring(0, 1);
            return verStr != null ? NumberParser.parseInt(verStr) : -1;
        }
        return -1;
    }

    private static boolean isFlymeV4OrLater() {
        return getFlymeVersion() >= 4;
    }

    private static boolean isMiui() {
        return ManufacturerUtil.INSTANCE.getMiuiVersionCode() >= 4L;
    }

    private static boolean isLollipopOrLater() {
        return BuildUtils.a.f() >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * After the first call the cached value is returned without checking again. A device that
     * passes several checks gets the earliest one in the order below.
     */
    public static int getRomType() {
        if (cachedRomType != null) {
            return cachedRomType.intValue();
        }

        if (isMiui()) {
            cachedRomType = ROM_MIUI;
        } else if (isFlymeV4OrLater()) {
            cachedRomType = ROM_FLYME;
        } else if (isLollipopOrLater()) {
            cachedRomType = ROM_ANDROID_L;
        } else {
            cachedRomType = ROM_OTHER;
        }

        return cachedRomType.intValue();
    }
}
