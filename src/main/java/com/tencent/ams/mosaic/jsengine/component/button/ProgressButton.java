/*
 * Draws a button whose background fills from left to right with a percentage of a progress color,
 * with centred text and an optional icon laid out beside the text. onDraw draws the text once
 * across the whole view, then draws the fill, the bitmap icon and the text again inside a clip cut
 * to the filled width, so the text changes color where the fill covers it. The layout helpers
 * share the text metrics and the icon fields that setIcon stores. Each setter updates the
 * drawables or paints and calls the overridden invalidate, which applies the corner radius before
 * the redraw.
 */
package com.tencent.ams.mosaic.jsengine.component.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.ams.fusion.widget.utils.Utils;

import unnamed.ViewHelper;

public class ProgressButton extends FrameLayout {

    private static final int DEFAULT_PROGRESS_BACKGROUND_COLOR = 0xFFF2F2F2;
    private static final float DEFAULT_TEXT_SIZE = Utils.dp2px(16);
    private static final float DEFAULT_CORNER_RADIUS = Utils.dp2px(8);
    /**
     * Values for the type argument of setIcon: 0 draws the bitmap during onDraw, 1 shows a
     * ProgressBar child view at the icon position instead.
     */
    private static final int TYPE_ICON_IMAGE = 0;
    private static final int TYPE_ICON_LOADING = 1;
    private static final String ICON_POSITION_RIGHT = "right";
    /**
     * Set as the view background, so it is drawn before onDraw and stays visible wherever the fill
     * does not reach.
     */
    private final GradientDrawable mDrawableProgressBackground;
    /**
     * Drawn over the full view bounds, but only the part inside the progress clip shows.
     */
    private final GradientDrawable mDrawableProgress;
    private String mText;
    private float mCornerRadius;
    /**
     * Draws the text across the whole width; mTextProgressPaint redraws it over the filled part
     * and stays white, since no setter changes its color.
     */
    private Paint mTextPaint;
    private Paint mTextProgressPaint;
    private float mTextSize;
    /**
     * Percentage from 0 to 100; it starts at 100, so a new button is fully filled.
     */
    private float mProgress;
    private Paint mIconPaint;
    private Bitmap mIconBitmap;
    private int mIconWidth;
    private int mIconHeight;
    private String mIconPosition;
    private float mIconSpace;
    private Path mProgressPath;
    private ProgressBar mProgressBar;
    private int mIconType;
    /**
     * Cached baseline, where 0 means it is not computed yet.
     */
    private float mTextBaseLineY;

    public ProgressButton(Context context) {
        super(context);

        mCornerRadius = DEFAULT_CORNER_RADIUS;
        mTextSize = DEFAULT_TEXT_SIZE;
        mProgress = 100f;
        mDrawableProgressBackground = new GradientDrawable();
        mDrawableProgress = new GradientDrawable();
        initialize(context);
    }

    /**
     * The margins come from the measured size, which is 0 before the first layout, so
     * onSizeChanged moves the loading view again once the real size is known.
     */
    private void addLoading(int width, int height) {
        if (mProgressBar != null) {
            // detach the existing loading view before adding it again
            ViewHelper.removeFromParent(mProgressBar);
        } else {
            mProgressBar = new ProgressBar(getContext());
        }
        LayoutParams loadingLp = new LayoutParams(width, height);
        loadingLp.leftMargin = (int) getIconPositionX();
        loadingLp.topMargin = (int) getIconPositionY();
        addView(mProgressBar, loadingLp);
    }

    /**
     * Reuses one Path across draws; rewind empties it so the rectangle is not added on top of the
     * previous frame's rectangle.
     */
    private Path createProgressPath(RectF rectF) {
        if (mProgressPath == null) {
            mProgressPath = new Path();
        } else {
            mProgressPath.rewind();
        }
        mProgressPath.addRect(rectF, Path.Direction.CW);
        mProgressPath.close();
        return mProgressPath;
    }

    private Paint createTextPaint() {
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFakeBoldText(true);

        return paint;
    }

    /**
     * Left edge of the icon, space and text taken as one centred block. Example: width 300, icon
     * 20, text 100, space 10 gives 150 - 65 = 85.
     */
    private float getCenterContentX() {
        if (hasIcon()) {
            return (getMeasuredWidth() / 2f) - ((mIconWidth + getTextWidth() + mIconSpace) / 2f);
        }

        return (getMeasuredWidth() - getTextWidth()) / 2f;
    }

    private Paint getIconPaint() {
        if (mIconPaint == null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            mIconPaint = paint;
        }

        return mIconPaint;
    }

    /**
     * With the example above, a right icon sits at 85 + 100 + 10 = 195, and a left icon sits at
     * 85.
     */
    private float getIconPositionX() {
        if (hasIcon()) {
            if (isIconAtRight()) {
                return getCenterContentX() + getTextWidth() + mIconSpace;
            } else {
                return (getMeasuredWidth() / 2f) - ((mIconWidth + getTextWidth() + mIconSpace) / 2f);
            }
        }

        return 0f;
    }

    private float getIconPositionY() {
        if (hasIcon()) {
            return (getMeasuredHeight() - mIconHeight) / 2f;
        }

        return 0f;
    }

    private float getTextBaseLineY() {
        // Computed on the first call that yields a nonzero value; later height changes leave the
        // cached baseline as it is, while setTextSize clears it. Example: height 100, top -30,
        // bottom 8 gives 50 + 15 - 4 = 61.
        if (mTextBaseLineY == 0f) {
            Paint.FontMetrics fon = mTextPaint.getFontMetrics();
            float top = fon.top;    // 为基线到字体上边框的距离
            float bottom = fon.bottom;  // 为基线到字体下边框的距离

            // The height is halved with integer division, and the result is truncated to int
            // before it is cached.
            mTextBaseLineY = (int) (getMeasuredHeight() / 2 - top / 2 - bottom / 2);
        }

        return mTextBaseLineY;
    }

    /**
     * Measures with a new Paint that carries only the text size, so the typeface and fake bold of
     * the drawing paints do not affect the width; null or empty text gives an empty rect, so the
     * width is 0.
     */
    private Rect getTextBound(float textSize, String text) {
        Rect bounds = new Rect();
        if (TextUtils.isEmpty(text)) {
            return bounds;
        }

        Paint temp = new Paint();
        temp.setTextSize(textSize);
        temp.getTextBounds(text, 0, text.length(), bounds);

        return bounds;
    }

    /**
     * With the example above, text follows a left icon at 85 + 20 + 10 = 115, or starts at 85 when
     * the icon is on the right.
     */
    private float getTextPositionX() {
        if (hasIcon()) {
            if (isIconAtRight()) {
                return (getMeasuredWidth() / 2f) - ((mIconWidth + getTextWidth() + mIconSpace) / 2f);
            } else {
                return getCenterContentX() + mIconWidth + mIconSpace;
            }
        }

        return getCenterContentX();
    }

    private float getTextWidth() {
        return getTextBound(mTextSize, mText).width();
    }

    /**
     * The loading type counts as an icon even without a bitmap, so the space for the ProgressBar
     * is kept in the layout.
     */
    private boolean hasIcon() {
        return mIconBitmap != null || mIconType == TYPE_ICON_LOADING;
    }

    private void initialize(Context context) {
        mTextPaint = createTextPaint();
        mTextProgressPaint = createTextPaint();

        mDrawableProgressBackground.setColor(DEFAULT_PROGRESS_BACKGROUND_COLOR);
        setBackgroundDrawable(mDrawableProgressBackground);

        mDrawableProgress.setColor(Color.RED);

        setClickable(true);
    }

    /**
     * Every setter goes through here, so corner radius changes reach both drawables before the
     * redraw.
     */
    @Override
    public void invalidate() {
        mDrawableProgressBackground.setCornerRadius(mCornerRadius);
        mDrawableProgress.setCornerRadius(mCornerRadius);
        super.invalidate();
    }

    private boolean isIconAtRight() {
        return ICON_POSITION_RIGHT.equals(mIconPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textX = getTextPositionX();

        // First pass: the text in mTextPaint's color, visible wherever the fill does not cover it.
        if (!TextUtils.isEmpty(mText)) {
            canvas.drawText(mText, textX, getTextBaseLineY(), mTextPaint);
        }

        // setProgress clamps to the range, so only NaN reaches this return, because every
        // comparison with NaN is false; the fill, the icon and the second text pass are then
        // skipped.
        if (!(mProgress >= 0 && mProgress <= 100)) {
            return;
        }

        // Example: width 300 at 40 percent gives a fill 120 pixels wide.
        float width = getMeasuredWidth() * (mProgress / 100);
        RectF rectF = new RectF(0, 0, width, getMeasuredHeight());

        // The layer keeps the clip below from outliving this draw; restore at the end pops both.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.clipPath(createProgressPath(rectF), Region.Op.INTERSECT);
        mDrawableProgress.setBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
        mDrawableProgress.draw(canvas);

        // The bitmap is drawn inside the clip, so only the part of it over the filled width
        // appears.
        if (mIconBitmap != null && mIconType == TYPE_ICON_IMAGE) {
            canvas.drawBitmap(mIconBitmap, getIconPositionX(), getIconPositionY(),
                    getIconPaint());
        }

        if (!TextUtils.isEmpty(mText)) {
            canvas.drawText(mText, textX, getTextBaseLineY(), mTextProgressPaint);
        }

        canvas.restore();
    }

    /**
     * Recomputes the loading view's margins, because they depend on the measured size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mIconType == TYPE_ICON_LOADING && mProgressBar != null) {
            LayoutParams loadingLp = (LayoutParams) mProgressBar.getLayoutParams();
            if (loadingLp == null) {
                // Without layout params, the view falls back to a square using the icon width for
                // both sides.
                loadingLp = new LayoutParams(mIconWidth, mIconWidth);
            }

            loadingLp.leftMargin = (int) getIconPositionX();
            loadingLp.topMargin = (int) getIconPositionY();
            mProgressBar.setLayoutParams(loadingLp);
        }
    }

    /**
     * A progress of 0 gives a fill of width 0, so only the unfilled text shows.
     */
    public void reset() {
        mProgress = 0f;
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidate();
    }

    public void setIcon(Bitmap icon, int width, int height, String position, int type, int space) {
        mIconBitmap = icon;
        mIconWidth = width;
        mIconHeight = height;
        mIconPosition = position;
        mIconSpace = space;
        mIconType = type;
        if (mIconType == TYPE_ICON_LOADING) {
            addLoading(width, height);
        } else if (mProgressBar != null) {
            ViewHelper.removeFromParent(mProgressBar);
        }
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamps to the range, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(Math.min(progress, 100f), 0f);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mDrawableProgressBackground.setColor(color);
        invalidate();
    }

    /**
     * Also recolors the unfilled text, so setTextColor must come after this call to give that text
     * its own color.
     */
    public void setProgressColor(int color) {
        mDrawableProgress.setColor(color);
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        mTextSize = size;
        mTextPaint.setTextSize(size);
        mTextProgressPaint.setTextSize(size);
        // Clears the cached baseline so the next draw recomputes it from the new font metrics.
        mTextBaseLineY = 0f;
        invalidate();
    }

    /**
     * Only the style "bold" selects bold, and any other value gives normal; an empty family uses
     * the default typeface of that style.
     */
    public void setTextTypeface(String family, String style) {
        int typeface;
        if ("bold".equals(style)) {
            typeface = Typeface.BOLD;
        } else {
            typeface = Typeface.NORMAL;
        }

        Typeface tempType;
        if (TextUtils.isEmpty(family)) {
            tempType = Typeface.defaultFromStyle(typeface);
        } else {
            tempType = Typeface.create(family, typeface);
        }
        mTextPaint.setTypeface(tempType);
        mTextProgressPaint.setTypeface(tempType);
        invalidate();
    }
}
