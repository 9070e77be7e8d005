// Stand-in for Bugly Pro's SDK level helper (com.tencent.bugly.common.utils.AndroidVersion).
package com.tencent.bugly.common.utils;

import android.os.Build;

public class AndroidVersion {
    public static boolean isOverO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
