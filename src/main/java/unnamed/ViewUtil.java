/*
 * Static helpers for views, bitmaps, drawables, unit and screen-size conversion, font metrics and
 * main-thread dispatch. Most methods catch Throwable, log through MusicWidgetLog and return a
 * fallback instead of throwing: the input bitmap, null, zero, an empty drawable or
 * Integer.MIN_VALUE. The one piece of shared state is a Handler bound to the main looper, which
 * the two runOnMainThread variants use to post work from other threads. Size ratios use units of
 * 1/100000, and the dp and sp conversions read system display metrics.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class ViewUtil {
    private static final String TAG = "Util";
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void quitHandlerThreadSafely(HandlerThread handlerThread) {
        try {
            // quitSafely still delivers messages that are already due before the looper stops; any
            // failure is logged, not thrown.
            handlerThread.quitSafely();
        } catch (Throwable throwable) {
            MusicWidgetLog.logException(TAG, "quitHandlerThread error", throwable);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        try {
            // Null and already recycled bitmaps are skipped, and any throw is swallowed without
            // logging.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable ignored) {
        }
    }

    public static void removeFromParent(View view) {
        // Silent no-op when there is no ViewGroup parent, unlike removeSelf, which logs each
        // outcome.
        if (view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        try {
            ((ViewGroup) view.getParent()).removeView(view);
        } catch (Throwable throwable) {
            MusicWidgetLog.logException(TAG, "removeParent error", throwable);
        }
    }

    public static void removeSelf(View view) {
        if (view != null && (view.getParent() instanceof ViewGroup)) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
                MusicWidgetLog.logInfo(TAG, "removeSelf success");
                return;
            } catch (Throwable throwable) {
                MusicWidgetLog.logException(TAG, "removeSelf error", throwable);
                return;
            }
        }
        // Reached for a null view or a parent that is not a ViewGroup, including no parent at all.
        MusicWidgetLog.logInfo(TAG, "removeSelf fail");
    }

    public static Bitmap scaleBitmapSafe(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null) {
            return null;
        }
        // Returns the same instance when the size already matches, when a target side is zero or
        // negative, or on failure, so the result may be the input itself.
        if (bitmap.getWidth() == targetWidth && bitmap.getHeight() == targetHeight) {
            return bitmap;
        }
        try {
            if (targetWidth <= 0 || targetHeight <= 0) {
                return bitmap;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Scales each axis on its own, so the aspect ratio is not kept: 200x100 to 100x100
            // uses factors 0.5 and 1.0.
            matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Throwable throwable) {
            MusicWidgetLog.logWarn(TAG, "scaleBitmapSafe error." + throwable.toString());
            return bitmap;
        }
    }

    public static int spToPx(float sp) {
        // Adds 0.5 before truncating to round: 10 sp at scaledDensity 2.75 is 27.5, plus 0.5 gives
        // 28.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        try {
            // Flag 0 is Base64.DEFAULT; bad Base64 throws and yields null, and undecodable image
            // bytes make decodeByteArray return null.
            byte[] decode = Base64.decode(base64, 0);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Throwable throwable) {
            MusicWidgetLog.logError(TAG, "error:" + throwable.getMessage());
            return null;
        }
    }

    public static Bitmap bitmapFromBase64Scaled(String base64, int width, int height) {
        MusicWidgetLog.logInfo(TAG, "bitmapFromBase64String width:" + width + ", height:" + height);
        Bitmap bitmap = null;
        // Null or empty input returns null without decoding; a decode that yields null also ends
        // as null, because scaleBitmapSafe passes null through.
        if (!TextUtils.isEmpty(base64)) {
            try {
                byte[] decode = Base64.decode(base64, 0);
                if (decode != null && decode.length > 0) {
                    bitmap = scaleBitmapSafe(BitmapFactory.decodeByteArray(decode, 0, decode.length), width, height);
                }
            } catch (Throwable throwable) {
                MusicWidgetLog.logWarn(TAG, "bitmapFromBase64String error." + throwable.toString());
            }
        }
        return bitmap;
    }

    public static final void closeStream(Closeable closeable) throws IOException {
        if (closeable != null) {
            // Unlike the other helpers, a failing close propagates its IOException.
            closeable.close();
        }
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        try {
            if (width <= 0 || height <= 0) {
                return bitmap;
            }
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The source is recycled only when a new bitmap was produced and the caller asked for
            // it; returning the source itself never recycles it.
            if (createScaledBitmap != bitmap) {
                if (recycleSource) {
                    bitmap.recycle();
                }
                return createScaledBitmap;
            }
            return bitmap;
        } catch (Throwable throwable) {
            MusicWidgetLog.logWarn(TAG, "createBitmap error." + throwable.toString());
            return bitmap;
        }
    }

    public static Bitmap createScaledBitmapByMatrix(Bitmap bitmap, int targetWidth, int targetHeight) {
        // No null check: a null bitmap throws inside the try and the method returns null, unlike
        // scaleBitmapSafe, which returns its input.
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Throwable throwable) {
            MusicWidgetLog.logException(TAG, "createBitmap error", throwable);
            return null;
        }
    }

    public static GradientDrawable createRoundRectDrawable(int color, int strokeColor, int strokeWidth, float cornerRadius) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 0 is GradientDrawable.RECTANGLE, so the corner radius rounds a rectangle.
            gradientDrawable.setShape(0);
            gradientDrawable.setColor(color);
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            gradientDrawable.setCornerRadius(cornerRadius);
            return gradientDrawable;
        } catch (Exception ignored) {
            return new GradientDrawable();
        }
    }

    public static GradientDrawable createGradientDrawable(int[] colors, float cornerRadius) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            // Type 0 is a linear gradient running from the first color at the bottom to the last
            // at the top.
            gradientDrawable.setGradientType(0);
            gradientDrawable.setCornerRadius(cornerRadius);
            return gradientDrawable;
        } catch (Exception ignored) {
            return new GradientDrawable();
        }
    }

    public static float dipToPxFloat(float dip) {
        // Uses system metrics rather than a Context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    public static int dipToPx(float dip) {
        // Truncates rather than rounds: 1.5 dp at density 2.75 is 4.125 and gives 4.
        return (int) dipToPxFloat(dip);
    }

    // Ratios are expressed in units of 1/100000.
    public static int getHeightByAspectRatio(int width, double aspectRatio) {
        try {
            // Width 1080 with ratio 177778 gives about 607.5, rounded up to 608; a zero ratio with
            // positive width divides to infinity, which the cast turns into Integer.MAX_VALUE
            // without throwing.
            return (int) Math.ceil((width * 100000.0d) / aspectRatio);
        } catch (Throwable throwable) {
            MusicWidgetLog.logException(TAG, "getHeightByAspectRadio error", throwable);
            return 0;
        }
    }

    public static int getScaledScreenHeight(Context context, double ratio) {
        // Height 2400 with ratio 50000 gives 1200; an Integer.MIN_VALUE result from
        // getScreenHeight is scaled along, not checked.
        return (int) Math.ceil((getScreenHeight(context) * ratio) / 100000.0d);
    }

    public static int getScreenHeight(Context context) {
        // Returns Integer.MIN_VALUE when the context, its resources or its metrics are missing, so
        // callers must test for that before using the size.
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        MusicWidgetLog.logError(TAG, "getScreenHeight error");
        return Integer.MIN_VALUE;
    }

    public static int getScreenWidth(Context context) {
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        MusicWidgetLog.logError(TAG, "getScreenWidth error");
        return Integer.MIN_VALUE;
    }

    public static int getMaxScreenSide(Context context) {
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            // Larger of height and width, whatever the orientation.
            return Math.max(context.getResources().getDisplayMetrics().heightPixels, context.getResources().getDisplayMetrics().widthPixels);
        }
        MusicWidgetLog.logError(TAG, "getScreenHeight error");
        return Integer.MIN_VALUE;
    }

    public static int getMinScreenSide(Context context) {
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            return Math.min(context.getResources().getDisplayMetrics().heightPixels, context.getResources().getDisplayMetrics().widthPixels);
        }
        MusicWidgetLog.logError(TAG, "getScreenHeight error");
        return Integer.MIN_VALUE;
    }

    public static String getCacheFilePath(Context context, String fileName) {
        // The context must be non-null; the path is the cache directory plus a fixed subdirectory,
        // with fileName appended when given, and nothing is created on disk.
        String absolutePath = context.getCacheDir().getAbsolutePath();
        StringBuilder builder = new StringBuilder(absolutePath);
        builder.append(File.separator);
        builder.append("TMEAds");
        if (fileName != null) {
            builder.append(File.separator);
            builder.append(fileName);
        }
        return builder.toString();
    }

    public static float getFontDescent(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Uses the font's top and bottom extents rather than ascent and descent, and builds a new
        // Paint with the default typeface on each call.
        return Math.abs(paint.getFontMetrics().bottom);
    }

    public static float getFontAscent(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return Math.abs(paint.getFontMetrics().top);
    }

    public static float getFontLineHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // top is negative, so this adds both extents and the leading: top -20, bottom 5 and
        // leading 0 give 25.
        return Math.abs((fontMetrics.bottom + fontMetrics.leading) - fontMetrics.top);
    }

    public static int getScaledScreenWidth(Context context, double ratio) {
        return (int) Math.ceil((getScreenWidth(context) * ratio) / 100000.0d);
    }

    public static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Case-sensitive substring test anywhere in the URL: "a.gif?x=1" and "a.gif.png" both
        // pass, "a.GIF" does not.
        return url.contains(".gif");
    }

    public static boolean isValidColor(String color) {
        try {
            // Any parse failure, such as an unknown name or malformed hex, returns false.
            Color.parseColor(color);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isWebpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(".webp");
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs before this returns; on any other thread it is
        // queued on the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // Runs inline only on the main thread with no delay; a positive delay is always posted,
        // even from the main thread.
        if (Looper.getMainLooper() == Looper.myLooper() && delayMillis <= 0) {
            runnable.run();
        } else {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static float pxToDp(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to a whole number but returns a float: 100 px at density 3 gives 33.0; a zero
        // density falls back to halving without rounding, so 101 gives 50.5.
        return density == 0.0f ? px / 2.0f : (int) ((px / density) + 0.5f);
    }
}
