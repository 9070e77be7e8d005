/*
 * Draws a drawable span aligned to the line bottom, the baseline or the text centre, and in
 * getSize fits the line's font metrics around the image height. draw moves the saved canvas to the
 * image position, draws, then restores it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    private static final String TAG = "VerticalImageSpan";

    public static int ALIGN_CENTER = 2;

    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);

    }

    public void draw(Canvas canvas, CharSequence text,int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (canvas == null || paint == null) {
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        if (drawable == null || drawable.getBounds() == null || fm == null) {
            return;
        }
        canvas.save();
        // By default the drawable's bottom sits on the line bottom, and baseline alignment lifts
        // it by the font descent.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centres on the midpoint of y+ascent and y+descent; for example y=100, ascent=-40 and
            // descent=10 give 85, less half of a drawable bottom of 30, so transY=70.
            transY = (fm.descent + y + (y + fm.ascent))/2 - drawable.getBounds().bottom/2;
        }

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = null;
        Drawable d = getDrawable();
        if (d != null) {
            rect = d.getBounds();
        }
        if (fm != null && rect != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

            // With an image height of 40 and a font bottom minus top of 32, the offset is 8, so
            // descent becomes 12 and ascent becomes -28, which raises the image's box by the
            // offset.
            int fontCenter = fontMetrics.bottom - fontMetrics.top;
            int imgTotleCenter = rect.bottom - rect.top;//实际图片大小
            int imgCenter = imgTotleCenter / 2;
            int offset = fontCenter / 4;//手动加一点偏移
            int top = imgCenter - offset;
            fm.descent = top;
            fm.bottom = top;
            fm.ascent = -(imgCenter + offset);
            fm.top = fm.ascent;
            return rect.right;
        }
        return super.getSize(paint, text, start, end, fm);
    }
}
