/*
 * Plots per-index delay samples on one combined chart: a line through each average, a min-to-max
 * candle and an X mark at the loss rate. addTraceDelay stores a sample in mTraceDelayList, raises
 * the Y axis top when the sample's max beats all earlier ones, rebuilds the line, candle and
 * scatter entry lists from the whole sample list, and redraws through showDelayChange. The entry
 * lists are created in initData and refilled in place. Candle data joins the combined data only
 * after the first sample with positive min and max. The constructors call initChart, so a new
 * chart accepts samples at once.
 */
package com.mitator.xspeed.base.ext.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.mitator.xspeed.base.ext.view.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

import java.util.List;
import java.util.Vector;

import unnamed.LogHelper;

public class ResultCombinedChart extends CombinedChart {
    /**
     * Negative X axis start, so the sample at index 0 sits 0.2 units in from the left edge.
     */
    public static final float X_ADJUST_VALUE = -0.2f;
    private CandleData mCandleData;
    private CandleDataSet mCandleDataSet;
    private List<CandleEntry> mCandleDataList;
    private LineDataSet mLineDataSet;
    private List<Entry> mLineDataList;
    private LineData mLineData;
    private CombinedData mCombinedData;

    private ScatterDataSet mScatterDataSet;
    private List<Entry> mScatterDataList;
    private ScatterData mScatterData;

    /**
     * Largest max seen since the last reset, truncated plus one; at 0 adjustAxisLeft leaves the
     * axis untouched.
     */
    private int mYCurMax;

    private static final int MAX_Y_TOP_VALUE = 600;
    private static final int MIN_Y_TOP_VALUE = 40;
    private static final int Y_BOTTOM_VALUE = 0;

    private int defaultXValueCount = 1;

    /**
     * One stored sample; index is the x position used by all three data sets.
     */
    private static class DelaySample {
        int index;
        float avg;
        float min;
        float max;
        float lossRate;

        DelaySample(int index, float avg, float min, float max, float lossRate) {
            this.index = index;
            this.avg = avg;
            this.min = min;
            this.max = max;
            this.lossRate = lossRate;
        }
    }

    /**
     * Samples by list position: addTraceDelay overwrites the element at position index, so index
     * and position agree only when indexes arrive from 0 without gaps.
     */
    private List<DelaySample> mTraceDelayList;

    public ResultCombinedChart(Context context) {
        this(context, null);
    }

    public ResultCombinedChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    private void initChart() {

        setTouchEnabled(false);
        setDragEnabled(false);
        setScaleEnabled(false);

        getAxisRight().setEnabled(false);
        getDescription().setEnabled(false);
        setDrawGridBackground(false);

        // Scatter is drawn last, so loss-rate marks sit on top of the line and the candles.
        setDrawOrder(new DrawOrder[]{
                DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER
        });

        XAxis xAxis = getXAxis();
        xAxis.setEnabled(false);
        xAxis.setAxisMinimum(X_ADJUST_VALUE);
        xAxis.setAxisMaximum(defaultXValueCount);


        YAxis yAxis = getAxisLeft();
        yAxis.setEnabled(false);
        yAxis.setSpaceTop(0);
        yAxis.setDrawTopYLabelEntry(true);
        yAxis.removeAllLimitLines();
        // Y axis starts at 0 with a top of 40 until adjustAxisLeft raises it.
        yAxis.setAxisMinimum(Y_BOTTOM_VALUE);
        yAxis.setAxisMaximum(MIN_Y_TOP_VALUE);

        getLegend().setEnabled(false);

        initData();
    }


    /**
     * Builds fresh entry lists, data sets and combined data, and sets mYCurMax to 0, which drops
     * every sample. Candle data stays out until refreshCandleDataList finds an entry.
     */
    private void initData() {

        mCombinedData = new CombinedData();

        mLineDataList = new Vector<>();
        mLineDataSet = new LineDataSet(mLineDataList, "");

        initLineDataSet(mLineDataSet);

        // Hook run after the default line styling, so an override can change any of it; it does
        // nothing here.
        customLineDataSet(mLineDataSet);


        mCandleDataList = new Vector<>();
        mCandleDataSet = new CandleDataSet(mCandleDataList, "");

        initCandleDataSet(mCandleDataSet);

        mScatterDataList = new Vector<>();
        mScatterDataSet = new ScatterDataSet(mScatterDataList, "");

        initScatterDataSet(mScatterDataSet);

        mTraceDelayList = new Vector<>();

        getXAxis().setAxisMaximum(defaultXValueCount);

        mYCurMax = 0;

        mLineData = new LineData(mLineDataSet);
        mCombinedData.setData(mLineData);

        mCandleData = null;

        mScatterData = new ScatterData(mScatterDataSet);
        mCombinedData.setData(mScatterData);

        setData(mCombinedData);

    }

    protected void customLineDataSet(LineDataSet mLineDataSet) {

    }

    private void initScatterDataSet(ScatterDataSet scatterDataSet) {

        scatterDataSet.setColors(new int[]{getContext().getResources().getColor(R.color.diagnose_chart_scatter)});

        scatterDataSet.setScatterShapeSize(15f);

        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.X);

        scatterDataSet.setDrawValues(false);
    }

    private void initLineDataSet(LineDataSet lineDataSet) {
        int DEFAULT_LINE_COLOR = getContext().getResources().getColor(R.color.diagnose_text_color_highlight);

        lineDataSet.setColor(DEFAULT_LINE_COLOR);
        lineDataSet.setLineWidth(1f);

        lineDataSet.setCircleColor(DEFAULT_LINE_COLOR);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setFillColor(DEFAULT_LINE_COLOR);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawValues(false);


    }

    private void initCandleDataSet(CandleDataSet dataSet) {
        int splitColor = getContext().getResources().getColor(R.color.diagnose_table_border);
        dataSet.setShadowWidth(1f);
        dataSet.setBarSpace(0.3f);
        dataSet.setDecreasingColor(splitColor);
        dataSet.setNeutralColor(splitColor);
        dataSet.setShadowColorSameAsCandle(true);
        dataSet.setDrawValues(false);
    }

    /**
     * Rounds mYCurMax down to a multiple of 40, adds 40, clamps to [40, 600], then forces at least
     * 10 of headroom, which can pass 600. Example: 76 gives 40 + 40 = 80, but 80 - 76 < 10, so the
     * top becomes 86; 701 gives 720, capped to 600, then raised to 711.
     */
    private void adjustAxisLeft() {
        if (mYCurMax > 0) {
            int max = mYCurMax;
            max -= max % 40;
            max += 40;

            if (max > MAX_Y_TOP_VALUE) {
                max = MAX_Y_TOP_VALUE;
            }
            if (max < MIN_Y_TOP_VALUE) {
                max = MIN_Y_TOP_VALUE;
            }

            if (max - mYCurMax < 10) {
                max = mYCurMax + 10;
            }

            LogHelper.logDebug("adjustAxisLeft fixedMax:" + max + ",mYCurMax:" + mYCurMax);

            YAxis yAxis = getAxisLeft();

            yAxis.setAxisMaximum(max);
        }
    }

    /**
     * Synchronized with the refresh methods on this chart, so one call stores its sample and
     * rebuilds all three lists before another addTraceDelay can start.
     */
    public synchronized void addTraceDelay(int index, float avg, float min, float max, float lossRate) {

        // The axis only grows while samples arrive; a max no larger than mYCurMax leaves it alone.
        // Truncating plus one keeps mYCurMax above max, so 75.3 becomes 76.
        if (max > mYCurMax) {
            mYCurMax = (int) max + 1;
            adjustAxisLeft();
        }

        // A known index overwrites its sample; any other index is appended at the end, whatever
        // its value.
        if (index < mTraceDelayList.size()) {
            mTraceDelayList.set(index, new DelaySample(index, avg, min, max, lossRate));
        } else {
            mTraceDelayList.add(new DelaySample(index, avg, min, max, lossRate));
        }
        // All three lists are rebuilt from the full sample list on every call, so an overwritten
        // sample is replaced in each of them.
        refreshLineDataList();

        refreshCandleDataList();

        refreshScatterDataList();

        showDelayChange();

    }

    private synchronized void refreshLineDataList() {

        if (mLineDataList == null) {
            mLineDataList = new Vector<>();
        }

        mLineDataList.clear();

        for (DelaySample delaySample : mTraceDelayList) {
            // Samples with avg 0 or less get no point, so the line joins the neighbouring points
            // across them.
            if (delaySample.avg > 0) {
                mLineDataList.add(new Entry(delaySample.index, delaySample.avg));
            }
        }
    }


    private synchronized void refreshCandleDataList() {
        if (mCandleDataList == null) {
            mCandleDataList = new Vector<>();
        }
        mCandleDataList.clear();


        for (DelaySample delaySample : mTraceDelayList) {
            if (delaySample.max > 0 && delaySample.min > 0) {
                // Two entries per sample at the same x, both with high max and low min: one has
                // open and close at min, the other at max. Samples without positive min and max
                // get none.
                mCandleDataList.add(new CandleEntry(delaySample.index, delaySample.max, delaySample.min, delaySample.min, delaySample.min));
                mCandleDataList.add(new CandleEntry(delaySample.index, delaySample.max, delaySample.min, delaySample.max, delaySample.max));
            }
        }
        // Candle data is added to the combined data once, on the first entry, and stays attached
        // until initData replaces everything.
        if (mCandleData == null) {
            if (mCandleDataList.size() > 0) {

                mCandleData = new CandleData(mCandleDataSet);
                mCombinedData.setData(mCandleData);
            }
        }
    }


    private synchronized void refreshScatterDataList() {
        if (mScatterDataList == null) {
            mScatterDataList = new Vector<>();
        }
        mScatterDataList.clear();


        for (DelaySample delaySample : mTraceDelayList) {
            // Loss rate is plotted against the same left axis as the delays but never feeds
            // mYCurMax.
            if (delaySample.lossRate > 0) {
                mScatterDataList.add(new Entry(delaySample.index, delaySample.lossRate));
            }
        }
    }


    /**
     * Discards all samples and entries through initData. The Y axis top keeps its last value until
     * the next positive max recomputes it, which can lower it.
     */
    public void resetData() {
        getLegend().setEnabled(false);
        initData();
        ((CombinedData) getData()).notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }


    /**
     * Sets mCombinedData again, so the chart uses the current combined data including candle data
     * attached since the first setData, then recomputes bounds and redraws.
     */
    public void showDelayChange() {
        setData(mCombinedData);
        ((CombinedData) getData()).notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }


}
