/*
 * Reads the dashboard view's styled attributes once, in the constructor, into fields, using a
 * default for each attribute left unset. The values are then exposed through read-only getters.
 * The attribute array is recycled after the last read, so every value has to be copied out before
 * that point.
 */
package com.mitator.xspeed.base.ext.view.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.mitator.xspeed.base.ext.view.Attribution;

import unnamed.DensityUtils;

public class DashboardViewAttr {

    private int textSize;

    /**
     * The empty-string initializer does not survive construction, because getString returns null
     * when the attribute is absent.
     */
    private String text = "";

    private int progressStrokeWidth;

    private String unit;

    private int textColor;

    private int backgroundColor;

    private int startProgressColor;

    private int endProgressColor;

    // 起始数字
    private float startNumber;

    // 最大数字
    private float maxNumber;

    private int padding;

    private int progressColor;

    private CharSequence[] tikeStrArray;

    private int tikeStrColor;

    private float tikeStrSize;

    private int centerCircleColor;

    /**
     * Final, so it is set only in the constructor; it falls back to the upload drawable resource.
     */
    private final int uploadIcon;

    public DashboardViewAttr(Context context, AttributeSet attributeSet, int style) {
        // The style argument acts as the default style attribute with no default style resource.
        // Values set in XML win over the theme's style.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Attribution.styleable.DashboardView, style, 0);
        {
            // The fallback 24 is in raw pixels, not scaled by density.
            textSize = typedArray.getDimensionPixelSize(DensityUtils.resolveIndex(context, Attribution.styleable.DashboardView_android_textSize), 24);
            text = typedArray.getString(Attribution.styleable.DashboardView_android_text);
            // getDimension returns pixels as a float and the cast truncates, so 24.7 becomes 24.
            progressStrokeWidth = (int) typedArray.getDimension(Attribution.styleable.DashboardView_progressStrokeWidth, 24);
            unit = typedArray.getString(Attribution.styleable.DashboardView_dvUnit);
            textColor = typedArray.getColor(Attribution.styleable.DashboardView_textColor1, context.getResources().getColor(Attribution.color.textColor));
            backgroundColor = typedArray.getColor(Attribution.styleable.DashboardView_backgroundColor, 0);
            startProgressColor = typedArray.getColor(Attribution.styleable.DashboardView_startProgressColor, 0);
            endProgressColor = typedArray.getColor(Attribution.styleable.DashboardView_endProgressColor, 0);
            // Both bounds are read as integers and stored as floats, defaulting to 0 and 100.
            startNumber = typedArray.getInt(Attribution.styleable.DashboardView_startNumber, 0);
            maxNumber = typedArray.getInt(Attribution.styleable.DashboardView_maxNumber, 100);
            // The attribute is read as a plain integer, treated as dp, and converted to pixels, so
            // the stored padding is in pixels.
            padding = DensityUtils.dpToPx(context, typedArray.getInt(Attribution.styleable.DashboardView_padding, 0));
            progressColor = typedArray.getColor(Attribution.styleable.DashboardView_progressColor, context.getResources().getColor(Attribution.color.skyblue));
            // Null when the attribute is absent.
            tikeStrArray = typedArray.getTextArray(Attribution.styleable.DashboardView_tikeStrArray);
            tikeStrColor = typedArray.getColor(Attribution.styleable.DashboardView_tikeStrColor, context.getResources().getColor(android.R.color.black));
            // The fallback 10 is in raw pixels.
            tikeStrSize = typedArray.getDimension(Attribution.styleable.DashboardView_tikeStrSize, 10);
            centerCircleColor = typedArray.getColor(Attribution.styleable.DashboardView_centerCircleColor, context.getResources().getColor(Attribution.color.outsideBlue));
            uploadIcon = typedArray.getResourceId(Attribution.styleable.DashboardView_uploadicon, Attribution.drawable.upload);
            // Must stay after every read, since the array cannot be used once recycled.
            typedArray.recycle();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCenterCircleColor() {
        return centerCircleColor;
    }

    public int getEndProgressColor() {
        return endProgressColor;
    }

    public float getMaxNumber() {
        return maxNumber;
    }

    /**
     * Already converted from dp to pixels.
     */
    public int getPadding() {
        return padding;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public int getStartProgressColor() {
        return startProgressColor;
    }

    public float getStartNumber() {
        return startNumber;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * May be null, so callers must check before iterating.
     */
    public CharSequence[] getTikeStrArray() {
        return tikeStrArray;
    }

    public int getTikeStrColor() {
        return tikeStrColor;
    }

    public float getTikeStrSize() {
        return tikeStrSize;
    }

    public String getUnit() {
        return unit;
    }

    public int getUploadIcon() {
        return uploadIcon;
    }

    /**
     * May be null when no text attribute was set.
     */
    public String getText() {
        return text;
    }

    /**
     * In pixels, ready to pass to a paint without further scaling.
     */
    public int getTextSize() {
        return textSize;
    }
}
