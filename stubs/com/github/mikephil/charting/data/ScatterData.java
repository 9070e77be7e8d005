// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.ScatterData).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterData extends ChartData<IScatterDataSet> {
    public ScatterData(IScatterDataSet... dataSets) {
        super(dataSets);
    }
}
