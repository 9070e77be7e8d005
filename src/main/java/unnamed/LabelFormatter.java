/*
 * Adapts the chart library's four-argument value callback to a one-argument method, so a subclass
 * picks label text from the value alone and ignores entry, data set and viewport.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 只按数值决定文字的数据标签格式化器
 */
public abstract class LabelFormatter implements IValueFormatter {

    /** 数值对应的标签文字 */
    public abstract String getFormattedValue(float value);

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }
}
