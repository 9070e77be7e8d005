/*
 * Draws a speed-test gauge with these parts: a 270° background arc with evenly spread tick labels,
 * and a gradient arc whose length is the value's share of startNumber..maxNumber. It also draws a
 * filled centre disc with a thin ring for the round's completion percent, and centre text for
 * network type, speed and unit, plus an optional icon. The constructor reads the styling from XML
 * attributes once, with fallbacks. Callers then push state through setText, setNetworkType,
 * setIsDrawText, updateBitmap and setPercent, each of which stores its value (setPercent clamps)
 * and invalidates. onDraw works out all geometry again from the current size on every frame.
 */
package com.mitator.xspeed.base.ext.view.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.mitator.xspeed.base.ext.view.Attribution;

/**
 * 测速仪表盘：270° 刻度盘，进度弧表示当前速度在刻度上的位置，中间显示速度数值、单位与网络类型，
 * 内圈细环表示本轮测速的完成进度
 */
public class DashboardView extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so 135° is lower left. A 270° sweep ends at
     * 405°, which is lower right, leaving the open gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /**
     * Labels sit at equal angles whatever their numbers, while the progress arc is linear in
     * value. With 0..1000, a value of 500 reaches the middle, under the fifth label "100".
     */
    private static final String[] DEFAULT_TICKS = {"0", "5", "10", "50", "100", "250", "500", "750", "1000"};

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF arcRect = new RectF();
    private final RectF ringRect = new RectF();

    private float textSize;
    private float strokeWidth;
    private String unit;
    private int textColor;
    private int backgroundArcColor;
    private int startProgressColor;
    private int endProgressColor;
    private int progressColor;
    private int tickColor;
    private float tickSize;
    private int centerCircleColor;
    private int startNumber;
    private int maxNumber;
    /**
     * Read with getInt and passed through dp() at draw time, so the XML value is a plain number
     * treated as dp on each side.
     */
    private int padding;
    /**
     * Replaced only by a resource array with at least two entries. The angle step in onDraw
     * divides by ticks.length - 1.
     */
    private String[] ticks = DEFAULT_TICKS;

    private String text = "";
    private String networkType = "";
    /**
     * False by default, so the speed text, unit and icon stay hidden until setIsDrawText(true).
     */
    private boolean drawText;
    private float value;
    private boolean upload;
    private int percent;
    /**
     * Shown only while it is not recycled. The view never recycles or copies it, so the caller
     * controls its lifetime.
     */
    @Nullable
    private Bitmap bitmap;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleRes is 0, so attribute values come only from the XML tag and from defStyleAttr's
        // theme style.
        TypedArray a = context.obtainStyledAttributes(attrs, Attribution.styleable.DashboardView, defStyleAttr, 0);
        try {
            textSize = a.getDimension(Attribution.styleable.DashboardView_android_textSize, sp(32));
            CharSequence initText = a.getText(Attribution.styleable.DashboardView_android_text);
            text = initText == null ? "" : initText.toString();
            strokeWidth = a.getDimension(Attribution.styleable.DashboardView_progressStrokeWidth, dp(10));
            unit = a.getString(Attribution.styleable.DashboardView_dvUnit);
            if (unit == null) {
                unit = "Mbps";
            }
            textColor = a.getColor(Attribution.styleable.DashboardView_textColor1, Color.WHITE);
            backgroundArcColor = a.getColor(Attribution.styleable.DashboardView_backgroundColor, Color.parseColor("#1F2A3A"));
            startProgressColor = a.getColor(Attribution.styleable.DashboardView_startProgressColor, Color.parseColor("#19E5D9"));
            endProgressColor = a.getColor(Attribution.styleable.DashboardView_endProgressColor, Color.parseColor("#2F7BFF"));
            progressColor = a.getColor(Attribution.styleable.DashboardView_progressColor, Color.parseColor("#19E5D9"));
            tickColor = a.getColor(Attribution.styleable.DashboardView_tikeStrColor, Color.parseColor("#C5D1E3"));
            tickSize = a.getDimension(Attribution.styleable.DashboardView_tikeStrSize, sp(10));
            centerCircleColor = a.getColor(Attribution.styleable.DashboardView_centerCircleColor, Color.parseColor("#141D26"));
            startNumber = a.getInt(Attribution.styleable.DashboardView_startNumber, 0);
            maxNumber = a.getInt(Attribution.styleable.DashboardView_maxNumber, 1000);
            padding = a.getInt(Attribution.styleable.DashboardView_padding, 0);
            int ticksRes = a.getResourceId(Attribution.styleable.DashboardView_tikeStrArray, 0);
            if (ticksRes != 0) {
                String[] fromRes = getResources().getStringArray(ticksRes);
                if (fromRes.length > 1) {
                    ticks = fromRes;
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
        // Keeps maxNumber - startNumber at least 1, the divisor for fraction in onDraw. Example:
        // start 10 and max 5 become start 10 and max 11.
        if (maxNumber <= startNumber) {
            maxNumber = startNumber + 1;
        }

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(backgroundArcColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // The completion ring uses a flat colour, while the main arc gets a gradient shader at
        // draw time.
        ringPaint.setColor(progressColor);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(centerCircleColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        tickPaint.setTextAlign(Paint.Align.CENTER);
        tickPaint.setColor(tickColor);
        tickPaint.setTextSize(tickSize);
    }

    /** 是否绘制中间的速度文字 */
    public void setIsDrawText(boolean drawText) {
        this.drawText = drawText;
        invalidate();
    }

    /** 中间的速度文字 */
    public void setText(String text) {
        // Null becomes an empty string, so drawText in onDraw always gets a non-null string.
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** 顶部的网络类型文字 */
    public void setNetworkType(String networkType) {
        this.networkType = networkType == null ? "" : networkType;
        invalidate();
    }

    /** 速度文字旁的上传/下载图标 */
    public void updateBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * @param value 刻度盘上的位置，startNumber ~ maxNumber
     * @param upload 是否为上传测速
     * @param percent 本轮测速的完成进度 0 ~ 100
     */
    public void setPercent(float value, boolean upload, int percent) {
        // Both inputs are pinned to their ranges: a value of 1200 on a 0..1000 dial draws as 1000,
        // and a percent of 150 draws as 100.
        this.value = Math.max(startNumber, Math.min(maxNumber, value));
        this.upload = upload;
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dp padding is removed from both sides, on top of the view's own padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2f * dp(padding);
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2f * dp(padding);
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + dp(padding) + width / 2f;
        float cy = getPaddingTop() + dp(padding) + height / 2f;
        // Leaves room for half the stroke and one tick-text height. Example: size 300, stroke 30
        // and tickSize 30 give a radius of 150 - 15 - 30 = 105.
        float radius = size / 2f - strokeWidth / 2f - tickSize;

        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);

        // Lies in 0..1 because setPercent clamps value and the constructor keeps the range
        // non-empty. At 0 the progress arc is skipped.
        float fraction = (value - startNumber) / (float) (maxNumber - startNumber);
        if (fraction > 0f) {
            // A SweepGradient starts at three o'clock, and rotating the canvas by START_ANGLE
            // moves that start to the arc's start. Colours run start to end over the first 75% of
            // the turn and back over the bottom gap, where nothing is drawn.
            SweepGradient gradient = new SweepGradient(cx, cy,
                    new int[]{startProgressColor, endProgressColor, startProgressColor},
                    new float[]{0f, SWEEP_ANGLE / 360f, 1f});
            // save and restore confine the rotation to the progress arc, so the ticks and text
            // below use unrotated coordinates.
            canvas.save();
            canvas.rotate(START_ANGLE, cx, cy);
            progressPaint.setShader(gradient);
            progressPaint.setStrokeWidth(strokeWidth);
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(arcRect, 0f, SWEEP_ANGLE * fraction, false, progressPaint);
            canvas.restore();
        }

        // 刻度文字均匀分布在弧的内侧
        float tickRadius = radius - strokeWidth - tickSize;
        for (int i = 0; i < ticks.length; i++) {
            // With nine labels the step is 270 / 8 = 33.75°: label 0 sits at 135°, label 4 at 270°
            // (straight up) and label 8 at 405°.
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / (ticks.length - 1));
            float tx = cx + (float) (tickRadius * Math.cos(angle));
            // Moving the baseline down by a third of the text size roughly centres each label on
            // its computed point.
            float ty = cy + (float) (tickRadius * Math.sin(angle)) + tickSize / 3f;
            canvas.drawText(ticks[i], tx, ty, tickPaint);
        }

        float centerRadius = tickRadius - tickSize * 1.5f;
        // On a view too small for any disc, the disc and the completion ring are both skipped.
        if (centerRadius > 0) {
            canvas.drawCircle(cx, cy, centerRadius, centerPaint);
            // 内圈细环：本轮测速进度
            if (percent > 0) {
                float ringWidth = dp(3);
                ringRect.set(cx - centerRadius, cy - centerRadius, cx + centerRadius, cy + centerRadius);
                ringPaint.setStrokeWidth(ringWidth);
                // Starts at twelve o'clock and sweeps clockwise 3.6° per percent, so 50 draws a
                // half circle.
                canvas.drawArc(ringRect, -90f, 360f * percent / 100f, false, ringPaint);
            }
        }

        if (!TextUtils.isEmpty(networkType)) {
            textPaint.setTextSize(tickSize);
            // The network type sits one textSize above the centre, in the tick font size.
            canvas.drawText(networkType, cx, cy - textSize, textPaint);
        }
        if (drawText) {
            textPaint.setTextSize(textSize);
            // The speed baseline sits a third of textSize below the centre. The unit sits a full
            // textSize below the centre, at 1.2 times the tick size.
            canvas.drawText(text, cx, cy + textSize / 3f, textPaint);
            textPaint.setTextSize(tickSize * 1.2f);
            canvas.drawText(unit, cx, cy + textSize, textPaint);
            if (bitmap != null && !bitmap.isRecycled()) {
                float iconSize = tickSize * 1.6f;
                float left = cx - iconSize / 2f;
                // The icon is placed under the unit line as a square of 1.6 tick sizes, and the
                // whole bitmap is scaled into it.
                float top = cy + textSize + tickSize;
                RectF dst = new RectF(left, top, left + iconSize, top + iconSize);
                canvas.drawBitmap(bitmap, null, dst, bitmapPaint);
            }
        }
    }

    /**
     * dp scales by display density only, while sp also follows the user's font scale. Both read
     * the current display metrics on each call.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
