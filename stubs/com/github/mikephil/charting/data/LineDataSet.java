// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineDataSet): a line's entries and look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = 8f;
    private boolean mDrawFilled = false;
    private int mFillColor = Color.rgb(140, 234, 255);
    private boolean mDrawHighlightIndicators = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setLineWidth(float width) {
        // Keeps the clamped width as given; the library converts it from dp to pixels.
        mLineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setCircleRadius(float radius) {
        // A radius below 1 is silently ignored here; the library logs an error. For an accepted
        // radius, the library also converts it from dp to pixels.
        if (radius >= 1f) {
            mCircleRadius = radius;
        }
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }
}
