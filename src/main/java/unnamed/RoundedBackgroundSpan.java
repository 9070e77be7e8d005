/*
 * Draws a text range inside a rounded, optionally outlined background as a ReplacementSpan.
 * getSize measures the text, capped at textSizeLimit when one is set, adds radius and padding on
 * both sides, and stores the result in textWidth. draw then reuses that width for the rectangle,
 * centers the text baseline in the line box, and swaps the paint's color and typeface for the
 * text. Every constructor funnels into applyValues.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private static final int DEFAULT_RADIUS = 8;

    private static final int DEFAULT_PADDING = 12;

    private static final int DEFAULT_PADDING_END = 12;

    private static final int DEFAULT_VERTICAL_INSET = 8;

    /**
     * A value of zero or below turns the text size cap off.
     */
    private static final float DEFAULT_TEXT_SIZE_LIMIT = 0;

    private static final int DEFAULT_STROKE_WIDTH = 0;

    private int backgroundColor = Color.TRANSPARENT;
    private int radius = DEFAULT_RADIUS;
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private int strokeColor = Color.TRANSPARENT;
    private int horizontalPadding = DEFAULT_PADDING;
    private int endPadding = DEFAULT_PADDING_END;
    private int verticalInset = DEFAULT_VERTICAL_INSET;
    private float textSizeLimit = DEFAULT_TEXT_SIZE_LIMIT;
    /**
     * Zero keeps the paint's own color for the text.
     */
    private int textColor = Color.TRANSPARENT;
    private Typeface typeface = null;

    /**
     * Set by getSize and read by draw, so draw assumes getSize last measured this same range.
     */
    private int textWidth;

    public RoundedBackgroundSpan(int backgroundColor) {
        this(backgroundColor, DEFAULT_RADIUS);
    }

    public RoundedBackgroundSpan(int backgroundColor, int radius) {
        this(backgroundColor, radius, 0);
    }

    public RoundedBackgroundSpan(int backgroundColor, int radius,
                                 float textSizeLimit) {
        // The background color doubles as the stroke color, but with a stroke width of 0 no
        // outline is drawn.
        this(backgroundColor, backgroundColor, DEFAULT_STROKE_WIDTH, radius,
                DEFAULT_PADDING, DEFAULT_PADDING_END, DEFAULT_VERTICAL_INSET,
                textSizeLimit, Color.TRANSPARENT, null);
    }

    public RoundedBackgroundSpan(int backgroundColor, int radius,
                                 int endPaddingPx, int verticalInsetPx) {
        this(backgroundColor, backgroundColor, DEFAULT_STROKE_WIDTH, radius,
                DEFAULT_PADDING, endPaddingPx, verticalInsetPx,
                DEFAULT_TEXT_SIZE_LIMIT, Color.TRANSPARENT, null);
    }

    public RoundedBackgroundSpan(int backgroundColor, int radius,
                                 int textSizeLimit, int textColor, Typeface typeface) {
        this(backgroundColor, backgroundColor, DEFAULT_STROKE_WIDTH, radius,
                DEFAULT_PADDING, DEFAULT_PADDING_END, DEFAULT_VERTICAL_INSET,
                textSizeLimit, textColor, typeface);
    }

    public RoundedBackgroundSpan(int backgroundColor, int strokeColor,
                                 int strokeWidth, int radius, int horizontalPadding, int endPadding,
                                 int verticalInset, float textSizeLimit, int textColor,
                                 Typeface typeface) {
        applyValues(backgroundColor, strokeColor, strokeWidth, radius,
                horizontalPadding, endPadding, verticalInset, textSizeLimit,
                textColor, typeface);
    }

    private void applyValues(int backgroundColor, int strokeColor,
                             int strokeWidth, int radius, int horizontalPadding, int endPadding,
                             int verticalInset, float textSizeLimit, int textColor,
                             Typeface typeface) {
        this.backgroundColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.horizontalPadding = horizontalPadding;
        this.endPadding = endPadding;
        this.verticalInset = verticalInset;
        this.textSizeLimit = textSizeLimit;
        this.textColor = textColor;
        this.typeface = typeface;

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        canvas.save();

        int oldColor = paint.getColor();

        // Caps the font at textSizeLimit; a 40px paint with a limit of 30 draws at 30.
        if (textSizeLimit > 0 && paint.getTextSize() >= textSizeLimit) {
            paint.setTextSize(textSizeLimit);
        }

        // Saved so that, without a custom typeface, the paint keeps its own.
        Typeface typeface = paint.getTypeface();

        FontMetricsInt metrics = paint.getFontMetricsInt();
        float top2 = metrics.top;
        float bottom2 = metrics.bottom;
        // Centers the baseline: for top 0, bottom 60, metrics top -40 and bottom 10, yOffset is 30
        // + 20 - 5 = 45.
        int yOffset = (int) ((bottom - top) / 2 + top - top2 / 2 - bottom2 / 2);
        // Half of the line height not taken by the ascent-to-descent span, clamped so it is never
        // negative.
        float extraHeight = ((bottom - top) - (metrics.descent - metrics.ascent)) / 2f;
        if (extraHeight < 0) {
            extraHeight = 0;
        }
        float inset = 0;
        // The background keeps verticalInset of this spare room: with extraHeight 18 and
        // verticalInset 8, inset is 10 and the rectangle runs from top + 10 to bottom - 10; at 8
        // or less it fills the line.
        if (extraHeight > verticalInset) {
            inset = extraHeight - verticalInset;
        }

        // Horizontal padding is trimmed from both ends of textWidth, so a width of 114 at x 0
        // gives a rectangle from 12 to 102.
        RectF rectF = new RectF(x + horizontalPadding, top + inset, x
                + textWidth - horizontalPadding, bottom - inset);

        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        if (strokeWidth > 0) {
            // A separate stroke paint leaves the fill paint's style untouched.
            Paint backstroke = new Paint();
            backstroke.setAntiAlias(true);
            backstroke.setStyle(Paint.Style.STROKE);
            backstroke.setStrokeWidth(strokeWidth);
            backstroke.setColor(strokeColor);
            canvas.drawRoundRect(rectF, radius, radius, backstroke);
        }

        if (textColor != 0) {
            // The paint was switched to the background color, so the text color must be set again
            // here.
            paint.setColor(textColor);
        } else {
            paint.setColor(oldColor);
        }
        if (this.typeface != null) {
            paint.setTypeface(this.typeface);
        } else {
            paint.setTypeface(typeface);
        }

        // Text starts after padding, radius and end padding: with defaults, at x + 12 + 8 + 12 = x
        // + 32.
        canvas.drawText(text.toString().substring(start, end), x
                + horizontalPadding + radius + endPadding, yOffset, paint);

        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       FontMetricsInt fm) {
        float oldsize = paint.getTextSize();
        if (textSizeLimit > 0 && paint.getTextSize() >= textSizeLimit) {
            paint.setTextSize(textSizeLimit);
        }

        // With defaults, text measuring 50 gives 50 + 16 + 24 + 24 = 114.
        textWidth = (int) (paint.measureText(text, start, end) + 2 * radius
                + 2 * endPadding + 2 * horizontalPadding);
        // Restores the caller's size, so the cap affects only this measurement.
        paint.setTextSize(oldsize);
        return textWidth;
    }

}
