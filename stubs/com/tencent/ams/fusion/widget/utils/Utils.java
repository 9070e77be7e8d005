// Stand-in for the AMS widget helper (com.tencent.ams.fusion.widget.utils.Utils): dp conversion and the screen size it was given.
package com.tencent.ams.fusion.widget.utils;

import android.content.res.Resources;

public class Utils {
    private static volatile int screenWidth;
    private static volatile int screenHeight;

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static void initScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }
}
