package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.renderer.DataRenderer;

/**
 * Gives a combined chart a renderer for its line values turned on their side: the line data set
 * draws its values, and the renderer is the chart's. Drawing is the chart library's renderer work.
 */
public final class LineValuesRotateHelper {
    private final DataRenderer mRenderer;

    public LineValuesRotateHelper(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mRenderer = new DataRenderer(animator, viewPortHandler) {
            @Override
            public void initBuffers() {
            }

            @Override
            public void drawData(Canvas c) {
            }

            @Override
            public void drawValues(Canvas c) {
            }

            @Override
            public void drawExtras(Canvas c) {
            }

            @Override
            public void drawHighlighted(Canvas c, Highlight[] indices) {
            }
        };
    }

    public void customLineDataSet(LineDataSet l) {
        l.setDrawValues(true);
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }
}
