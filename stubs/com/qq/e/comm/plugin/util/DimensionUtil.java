// Stand-in for the Tangram ad SDK's size helper (com.qq.e.comm.plugin.util.DimensionUtil).
package com.qq.e.comm.plugin.util;

import android.content.Context;

public class DimensionUtil {
    private static volatile int screenWidth;
    private static volatile int screenHeight;

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Keeps the size the splash lays out against. */
    public static void saveScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }
}
