/*
 * A bounds change resizes the inner drawable and rebuilds the rounded clip path once. draw then
 * only saves the canvas, clips to that path, draws the inner drawable and restores. Alpha and
 * color filter go straight to the inner drawable, and the size queries report its intrinsic size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws another drawable clipped to a rounded rectangle; radii holds the eight corner radii
 * (x, y pairs from the top-left corner clockwise), as Path.addRoundRect takes them.
 */
public class RoundCornerDrawable extends Drawable {
    private final Drawable inner;
    private final float[] radii;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundCornerDrawable(Drawable inner, float[] radii) {
        this.inner = inner;
        // Anything but exactly eight radii falls back to all zeros, meaning square corners. The
        // clone keeps later edits to the caller's array out.
        this.radii = radii != null && radii.length == 8 ? radii.clone() : new float[8];
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (inner != null) {
            inner.setBounds(bounds);
        }
        rect.set(bounds);
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (inner == null) {
            return;
        }
        // Restoring to the saved count undoes the clip even if the inner draw left extra saves
        // behind.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        inner.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        if (inner != null) {
            inner.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (inner != null) {
            inner.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Translucent because the clipped corners let whatever lies beneath show through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, so without an inner drawable the layout sizes it freely.
        return inner == null ? -1 : inner.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return inner == null ? -1 : inner.getIntrinsicHeight();
    }
}
