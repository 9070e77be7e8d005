/*
 * Formats chart axis values as the rounded whole number followed by a fixed unit; a null unit is
 * treated as none.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * 坐标轴标签：取整数值并加上单位，如 "120ms"
 */
public class UnitValueFormatter implements IAxisValueFormatter {
    private final String unit;

    public UnitValueFormatter(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Math.round on a float rounds half up: 119.5 gives "120ms", and -0.5 gives "0ms".
        return Math.round(value) + unit;
    }
}
