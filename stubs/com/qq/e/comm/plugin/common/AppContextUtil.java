// Stand-in for the Tangram ad SDK's context check (com.qq.e.comm.plugin.common.AppContextUtil).
package com.qq.e.comm.plugin.common;

import android.content.Context;

public class AppContextUtil {
    public static boolean isAvailable(Context context) {
        return context != null;
    }
}
