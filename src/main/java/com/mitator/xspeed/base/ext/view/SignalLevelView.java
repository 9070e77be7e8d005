/*
 * Draws a row of MAX_LEVEL rounded bars, each taller than the one to its left. The first
 * signalLevel bars get the active colour and the rest the inactive one. setSignalLevel clamps and
 * stores the level and asks for a redraw only when it changes. onDraw works out every bar size
 * again from the padded view size on each frame.
 */
package com.mitator.xspeed.base.ext.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 信号强度格数：从左到右逐格升高的竖条，点亮的格数即信号等级
 */
public class SignalLevelView extends View {
    /**
     * Is both the number of bars drawn and the highest accepted level, so changing it changes the
     * geometry and the clamp together.
     */
    private static final int MAX_LEVEL = 5;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * Starts at 0, so every bar is drawn inactive until setSignalLevel is called.
     */
    private int signalLevel;

    public SignalLevelView(Context context) {
        this(context, null);
    }

    public SignalLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignalLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activePaint.setColor(Color.parseColor("#19E5D9"));
        inactivePaint.setColor(Color.parseColor("#3A4656"));
    }

    /**
     * @param level 信号等级 0 ~ 5，超出范围按边界处理
     */
    public void setSignalLevel(int level) {
        // Out-of-range input is pinned to the ends: 7 becomes 5 and -2 becomes 0.
        int clamped = Math.max(0, Math.min(MAX_LEVEL, level));
        // Setting the same level again skips invalidate, so repeated updates with an unchanged
        // value cause no redraw.
        if (clamped != signalLevel) {
            signalLevel = clamped;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Gaps are a twentieth of the width. For a width of 100 px the gap is 5, barWidth is (100
        // - 4 * 5) / 5 = 16 and the corner radius is 4.
        float gap = width / (MAX_LEVEL * 4f);
        float barWidth = (width - gap * (MAX_LEVEL - 1)) / MAX_LEVEL;
        float radius = barWidth / 4f;
        for (int i = 0; i < MAX_LEVEL; i++) {
            // Bar i is (i + 1) fifths of the padded height, so a 50 px height gives bars of 10,
            // 20, 30, 40 and 50 px, all sharing the same bottom edge.
            float barHeight = height * (i + 1) / MAX_LEVEL;
            float left = getPaddingLeft() + i * (barWidth + gap);
            float bottom = getPaddingTop() + height;
            bar.set(left, bottom - barHeight, left + barWidth, bottom);
            // Level 3 lights bars 0, 1 and 2. Level 0 leaves all five in the inactive colour.
            canvas.drawRoundRect(bar, radius, radius, i < signalLevel ? activePaint : inactivePaint);
        }
    }
}
