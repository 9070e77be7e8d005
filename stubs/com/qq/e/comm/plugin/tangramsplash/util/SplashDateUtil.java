// Stand-in for the Tangram splash plugin's date helper (com.qq.e.comm.plugin.tangramsplash.util.SplashDateUtil).
package com.qq.e.comm.plugin.tangramsplash.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashDateUtil {
    /** Today as yyyyMMdd, the key splash orders are cached under. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
