// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets.IScatterDataSet).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {
}
