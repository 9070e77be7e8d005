// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.CombinedData): line, bar, candle and scatter data in one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;
    private ScatterData mScatterData;
    private CandleData mCandleData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        notifyDataChanged();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public ScatterData getScatterData() {
        return mScatterData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    @Override
    public void notifyDataChanged() {
        // The library first calls notifyDataChanged on each child data object. This stub skips
        // that, so the children's own ranges are not refreshed here.
        mDataSets = new ArrayList<>();
        if (mLineData != null) {
            mDataSets.addAll(mLineData.getDataSets());
        }
        if (mBarData != null) {
            mDataSets.addAll(mBarData.getDataSets());
        }
        if (mCandleData != null) {
            mDataSets.addAll(mCandleData.getDataSets());
        }
        if (mScatterData != null) {
            mDataSets.addAll(mScatterData.getDataSets());
        }
        calcMinMax();
    }
}
