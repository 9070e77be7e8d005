package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;

/**
 * Screen and bitmap helpers of the dynamic (mosaic) ad views. The dynamic view reports the size it
 * lays its content out in (setScreenSize); from then on that size stands for the screen.
 */
public final class DynamicScreenHelper {
    private static volatile int screenWidth = 0;
    private static volatile int screenHeight = 0;

    private DynamicScreenHelper() {
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        }
        return ViewUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }
        return ViewUtil.getScreenHeight(context);
    }

    public static float dp2px(Context context, float dp) {
        if (context == null) {
            return ViewUtil.dipToPxFloat(dp);
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Null for empty or malformed Base64. */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        return ViewUtil.decodeBase64Bitmap(base64);
    }

    public static boolean isValidColor(String color) {
        return ViewUtil.isValidColor(color);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return ViewUtil.scaleBitmapSafe(bitmap, width, height);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        ViewUtil.recycleBitmap(bitmap);
    }
}
