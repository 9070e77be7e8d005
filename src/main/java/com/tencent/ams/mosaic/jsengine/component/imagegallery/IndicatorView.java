/*
 * Draws a row of page-indicator dots in which the current page is a pill spanning two dot slots,
 * and animates that pill sliding one slot as a pager scrolls. The pager callbacks reduce their
 * indices to a position and call move, which stores the position, scroll fraction and pixel offset
 * and then invalidates; onDraw lays out every shape from those fields. Style values are applied in
 * the constructor before the paints are built, so the plain-dot paint keeps the default colour
 * known at that time. Nothing is drawn until the count is positive.
 */
package com.tencent.ams.mosaic.jsengine.component.imagegallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import unnamed.ColorUtils;
import unnamed.MosaicLog;

@SuppressLint("ViewConstructor")
public class IndicatorView extends View {

    private static final String TAG = "IndicatorView";
    //存储需要改变的数据
    private Paint paintStroke;
    private Paint paintFill;

    /**
     * Position last passed to move with a zero fraction; onDraw reads it only when choosing the
     * colour of the last pill during a wrap.
     */
    private int mSelectPosition;
    private int mPosition;
    private float mPercent;
    /**
     * Scroll fraction times the slot spacing (3 × radius), so it runs from 0 to one full slot in
     * pixels as a scroll completes.
     */
    private float mOffset;
    private boolean mIsLeft;

    private int mCount;


    //设置默认数据
    private float mRadius = 20F;
    private int mSelectedColor = 0xFFFFFFFF;
    private int mDefaultColor = 0xb3cfcfcf;
    private boolean mAnimation = true;
    private boolean mIsInfiniteCircle = true;

    /**
     * Previous realIndex seen by onPageScrolled; its starting value of -1 becomes 0 under integer
     * division by 10.
     */
    private int lastValue = -1;

    public IndicatorView(Context context, IndicatorStyle style) {
        super(context);
        setStyle(style);
        // Runs after setStyle so the paints are built with the styled colours.
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        if (paintStroke == null) {
            paintStroke = new Paint();
            paintStroke.setStyle(Paint.Style.FILL);
            paintStroke.setColor(mDefaultColor);
            paintStroke.setAntiAlias(true);
        }
        if (paintFill == null) {
            paintFill = new Paint();
            paintFill.setStyle(Paint.Style.FILL);
            paintFill.setColor(mSelectedColor);
            paintFill.setAntiAlias(true);
        }
    }

    /**
     * 设置样式
     */
    private void setStyle(IndicatorStyle style) {
        if (style != null) {
            // Colours replace the defaults unless they are UNSET (-1); other values replace the
            // defaults only when positive.
            if (style.selectedColor != IndicatorStyle.UNSET) mSelectedColor = style.selectedColor;
            if (style.defaultColor != IndicatorStyle.UNSET) mDefaultColor = style.defaultColor;
            if (style.radius > 0) mRadius = style.radius;
            if (style.count > 0) {
                mCount = style.count;
            }
            mAnimation = style.animation;
            mIsInfiniteCircle = style.infiniteCircle;
        }
        invalidate();
    }

    /**
     *
     * @param percent 位移的百分比
     * @param position 所在位置 索引
     * @param isLeft 滑动方向
     */
    public void move(float percent, int position, boolean isLeft) {
        // A zero fraction means the pager is resting on a page, so that page becomes the selected
        // one.
        if (percent == 0f) {
            MosaicLog.info(TAG, "move onPageSelected: " + position);
            mSelectPosition = position;
        }
        mPosition = position;
        mPercent = percent;
        mIsLeft = isLeft;
        // With radius 20, a fraction of 0.5 gives an offset of 30, which is half of the 60-pixel
        // slot spacing.
        mOffset = percent * mRadius * 3;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mCount <= 0) return;
        //视图中心移到画布中心
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        initPaint();

        float minCenterX;
        float maxCenterX;
        float top;
        float bottom;
        // Slot i is centred at -count*margin/2 + margin*i for i from 0 to count. With count 3 and
        // radius 20 the margin is 60, so the centres are -90, -30, 30 and 90.
        float margin = mRadius * 3;

        //画默认圆点
        if (mPosition != mCount - 1) {
            // Slots mPosition through mPosition+2 are covered by the two moving shapes, so plain
            // dots start at mPosition+3 and, below, at mPosition-1.
            for (int i = mPosition + 3; i <= mCount; i++) {
                canvas.drawCircle(-mCount * 0.5f * margin + margin * i, 0, mRadius, paintStroke);
            }
            for (int i = mPosition - 1; i >= 0; i--) {
                canvas.drawCircle(-mCount * 0.5f * margin + margin * i, 0, mRadius, paintStroke);
            }
            if (mPercent < 1) {
                //画左侧滑块（当前项，随滑动缩短并褪为默认色）
                minCenterX = -mCount * 0.5f * margin + margin * mPosition - mRadius;
                maxCenterX = minCenterX + 2 * mRadius + margin - mOffset;
                RectF stateRect = new RectF(minCenterX, -mRadius, maxCenterX, mRadius);
                paintFill.setColor(ColorUtils.blend(mSelectedColor, mDefaultColor, mPercent));
                canvas.drawRoundRect(stateRect, mRadius, mRadius, paintFill);
            }

            //画右侧滑块（下一项，随滑动变长并变为选中色）
            if (mPosition < mCount - 1) {
                //上限
                maxCenterX = (-mCount * 0.5f * margin + margin * (mPosition + 2)) + mRadius;
                //下限
                minCenterX = maxCenterX - 2 * mRadius - mOffset;

                // The right shape always ends at the right edge of slot mPosition+2. At percent 0
                // it is the dot from 10 to 50. At percent 1 it stretches left to -10 and becomes
                // the pill over slots 1 and 2.
                RectF selectRect = new RectF(minCenterX, -mRadius,
                        maxCenterX, mRadius);
                // The arguments are in the reverse order of the left pill's, so the two shapes
                // move between the same two colours in opposite directions.
                paintFill.setColor(ColorUtils.blend(mDefaultColor, mSelectedColor, mPercent));
                canvas.drawRoundRect(selectRect, mRadius, mRadius, paintFill);
            }
        } else {
            // At the last position the scroll wraps to the first page, so slot 0 grows into a pill
            // while the pill at the end shrinks.
            top = -mRadius;
            bottom = mRadius;
            //下限
            minCenterX = -mCount * 0.5f * margin
                    - mRadius;

            //上限
            maxCenterX = minCenterX + 2 * mRadius + mOffset;
            for (int i = 1; i < mCount - 1; i++) {
                // These dots are placed from maxCenterX, so they slide right by mOffset as the
                // first pill widens. At percent 1 each has moved one slot.
                canvas.drawCircle(maxCenterX - mRadius
                        + i * margin, 0, mRadius, paintStroke);
            }
            //滑动过程中的变化滑块
            if (mPercent < 1 && mPercent > 0) {
                RectF rectF = new RectF(minCenterX, top, maxCenterX, bottom);
                paintFill.setColor(ColorUtils.blend(mDefaultColor, mSelectedColor, mPercent));
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintFill);
            } else {
                // At rest (fraction 0) or at completion (fraction 1), slot 0 is drawn as a plain
                // dot.
                canvas.drawCircle(maxCenterX - mRadius, 0, mRadius, paintStroke);
            }
            //最后一个圆
            bottom = mRadius;
            maxCenterX = -mCount * 0.5f * margin + margin * (mCount) + mRadius;
            // At percent 0 this pill covers slots count-1 and count. As the offset grows its left
            // edge moves right, ending as a dot at slot count.
            minCenterX = maxCenterX - 2 * mRadius - margin + mOffset;
            RectF lastRectF = new RectF(minCenterX, -mRadius, maxCenterX, bottom);
            int blendColor;
            // The colour direction depends on which page was last at rest: page 0, the current
            // last page, or another page.
            if(mSelectPosition == 0) {
                blendColor = ColorUtils.blend(mDefaultColor, mSelectedColor, 1 -mPercent);
            } else if(mSelectPosition == mPosition) {
                blendColor = ColorUtils.blend(mSelectedColor, mDefaultColor, mPercent);
            } else {
                blendColor = ColorUtils.blend(mDefaultColor, mSelectedColor, mPercent);
            }
            paintFill.setColor(blendColor);
            canvas.drawRoundRect(lastRectF, mRadius, mRadius, paintFill);
        }
    }


    public void onPageScrolled(int dataIndex, float offset, int realIndex) {
        if(!mAnimation) return;
        //根据当前索引值和偏移值改变小圆点的坐标
        boolean isLeft = mIsLeft;
        // The direction is taken from the tens digits of the indices. For example, lastValue 19
        // and realIndex 20 give 1 < 2, so isLeft is true. Within the same ten, the previous
        // direction is kept.
        if(lastValue / 10 > realIndex / 10) {
            isLeft = false;
        } else if(lastValue / 10 < realIndex / 10){
            isLeft = true;
        }
        // Checking mCount > 0 keeps the modulo from dividing by zero. In finite mode dataIndex 7
        // with count 3 becomes 1. In infinite mode the index is passed unchanged.
        if (mCount > 0 && !mIsInfiniteCircle) {
            move(offset, dataIndex % mCount, isLeft);
        } else if (mCount > 0) {
            move(offset, dataIndex, isLeft);
        }
        lastValue = realIndex;
    }

    public void onPageSelected(int position) {
        // This method acts only when animation is off, so the pill then jumps with no intermediate
        // frames.
        if(mAnimation) return;
        if (mCount > 0 && !mIsInfiniteCircle) {
            move(0, position % mCount, false);
        } else if (mCount > 0) {
            move(0, position, false);
        }
    }

    public void setCount(int count) {
        // A count of zero or less makes onDraw draw nothing. Stored positions are not clamped to
        // the new count.
        this.mCount = count;
        invalidate();
    }

    /**
     * 样式类
     */
    public static class IndicatorStyle {

        /**
         * setStyle compares the colours with UNSET, but applies radius and count only when they
         * are positive.
         */
        public static final int UNSET = -1;

        //未设置时为-1
        public int selectedColor = UNSET;
        public int defaultColor = UNSET;
        public float radius = UNSET;
        public int position = UNSET;
        public float percent = UNSET;
        public boolean animation = true;
        public int count = UNSET;
        public boolean infiniteCircle = true;
    }
}
