/*
 * Static helpers for Android images and geometry: Base64 decoding, scaling, circle cropping, a
 * bordered rounded drawable, dp-to-pixel conversion and a point-in-rectangle test. The decode
 * paths feed scaleBitmap, which absorbs a null decode result, and containsPoint builds on
 * crossProduct. Failures are logged and returned as null, or for circleCrop as the input bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.util.Log;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    public static Bitmap decodeBase64Bitmap(String imgBase64) {
        try {
            // Malformed Base64 throws IllegalArgumentException, caught below; bytes that are not
            // an image make decodeByteArray return null.
            byte[] imageData = Base64.decode(imgBase64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (Exception exception) {
            Log.d(TAG, "error:" + exception.getMessage());
            return null;
        }
    }

    public static Bitmap decodeScaledBitmap(String imgBase64, int newWidth, int newHeight) {
        try {
            byte[] imageData = Base64.decode(imgBase64, Base64.DEFAULT);
            // A null decode result reaches scaleBitmap, which returns null for it.
            return scaleBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length),
                    newWidth, newHeight);
        } catch (Exception exception) {
            Log.d(TAG, "error:" + exception.getMessage());
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Axes scale independently, so aspect ratio is not kept: 200x100 to 100x100 gives factors
        // 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    public static GradientDrawable createRoundedBackground(int startColor, int endColor, int borderWidth, float radius) {
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(startColor);
            // This gives a solid fill and a border, not a gradient; borderWidth is in pixels.
            drawable.setStroke(borderWidth, endColor);
            drawable.setCornerRadius(radius);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 10dp at density 2.75 gives 27.5 +
        // 0.5, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static Bitmap circleCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);//output是最终的圆形图片
            Canvas canvas = new Canvas(output);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, width, height);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            // A 200x100 bitmap gets center (100, 50) and radius 50, so both side strips end up
            // transparent.
            canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);

            // SRC_IN keeps bitmap pixels only where the white circle was drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
            Log.d(TAG, "error:" + e.getMessage());
            // Returns the uncropped input, so callers cannot detect the failure by a null check.
            return bitmap;
        }
    }

    /**
     * 计算并返回叉积的值。
     *
     * @param O 基准点
     * @param A 第一个点
     * @param B 第二个点
     * @return 返回叉积的值
     */
    private static float crossProduct(PointF O, PointF A, PointF B) {
        float ax = A.x - O.x;
        float ay = A.y - O.y;
        float bx = B.x - O.x;
        float by = B.y - O.y;
        // Positive, negative or zero as B lies on one side of line OA, on the other side, or on
        // the line.
        return ax * by - bx * ay;
    }

    /**
     * 判断点是否在矩形内部
     *
     * @param curPointX 当前点的x坐标
     * @param curPointY 当前点的y坐标
     * @param rectF     矩形
     * @return 如果点在矩形内部返回true，否则返回false
     */
    public static boolean containsPoint(float curPointX, float curPointY, RectF rectF) {
        // A zero-length edge gives a zero cross product, which would pass its test for any point.
        if (rectF == null || rectF.width() == 0 || rectF.height() == 0) {
            return false;
        }
        boolean contains = false;
        float[] corners = new float[]{
                rectF.left, rectF.top,     // 顶点0 （左上角）
                rectF.right, rectF.top,    // 顶点1 （右上角）
                rectF.right, rectF.bottom, // 顶点2 （右下角）
                rectF.left, rectF.bottom   // 顶点3 （左下角）
        };
        PointF point0 = new PointF(corners[0], corners[1]);
        PointF point1 = new PointF(corners[2], corners[3]);
        PointF point2 = new PointF(corners[4], corners[5]);
        PointF point3 = new PointF(corners[6], corners[7]);
        PointF point = new PointF(curPointX, curPointY);

        // Opposite edges run in opposite directions, so a point between them gets same-signed
        // values: for rect (0,0,10,10), point (5,5) gives 50 and 50, while (5,15) gives 150 and
        // -50.
        float pointTriangle0 = crossProduct(point0, point1, point);
        float anotherTriangle0 = crossProduct(point2, point3, point);

        float pointTriangle1 = crossProduct(point1, point2, point);
        float anotherTriangle1 = crossProduct(point3, point0, point);

        // A zero product, meaning the point is on an edge, counts as inside.
        if (pointTriangle0 * anotherTriangle0 >= 0 &&
                pointTriangle1 * anotherTriangle1 >= 0) {
            contains = true;
        }
        return contains;
    }


}
