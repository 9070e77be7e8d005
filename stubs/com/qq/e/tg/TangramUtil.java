// Stand-in for the Tangram ad SDK's helper (com.qq.e.tg.TangramUtil): no SDK key here, so user data is only Base64-encoded (URL-safe).
package com.qq.e.tg;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class TangramUtil {
    public static String encryptUserData(String data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
