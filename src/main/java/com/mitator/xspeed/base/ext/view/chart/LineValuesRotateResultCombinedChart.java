/*
 * Combined result chart that hands its line data set styling and its renderer to a rotate helper
 * bound to this chart's animator and viewport handler.
 */
package com.mitator.xspeed.base.ext.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineDataSet;

import unnamed.LineValuesRotateHelper;

public final class LineValuesRotateResultCombinedChart extends ResultCombinedChart {
    private LineValuesRotateHelper mCombinedChartLineValuesRotateHelper;

    public LineValuesRotateResultCombinedChart(Context context) {
        super(context);
    }

    public LineValuesRotateResultCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineValuesRotateResultCombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the helper lazily and only once, so whichever of init or customLineDataSet runs
     * first finds it; none of the constructors here builds it.
     */
    private void grantHelperExists() {
        if (mCombinedChartLineValuesRotateHelper == null) {
            mCombinedChartLineValuesRotateHelper = new LineValuesRotateHelper(this, mAnimator, mViewPortHandler);
        }
    }

    @Override
    protected void customLineDataSet(LineDataSet l) {
        super.customLineDataSet(l);
        grantHelperExists();
        mCombinedChartLineValuesRotateHelper.customLineDataSet(l);
    }

    @Override
    protected void init() {
        super.init();
        grantHelperExists();
        // Assigned after super.init() so the helper's renderer replaces any renderer the base init
        // installed.
        mRenderer = mCombinedChartLineValuesRotateHelper.getRenderer();
    }
}
