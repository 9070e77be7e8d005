// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.ScatterDataSet): scatter points' entries and look.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private float mShapeSize = 15f;
    private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.SQUARE;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setScatterShapeSize(float size) {
        mShapeSize = size;
    }

    /**
     * The enum is only stored here; MPAndroidChart instead picks a shape renderer for it when the
     * shape is set.
     */
    public void setScatterShape(ScatterChart.ScatterShape shape) {
        mShape = shape;
    }
}
