package com.mitator.xspeed.base.tab.acc.accsummary

import com.mitator.xspeed.base.ext.view.chart.MultiLineChart

/**
 * Chart callback that does nothing.
 */
internal object NoOpChartUpdate : (MultiLineChart) -> Unit {

    /**
     * Passes the chart on to [updateChart].
     *
     * @param lineChart The MultiLineChart instance.
     */
    override fun invoke(lineChart: MultiLineChart) {
        // The target method is empty, so invoking this leaves the chart exactly as it was.
        updateChart(lineChart)
    }

    /**
     * A no-op implementation that does nothing.
     *
     * @param lineChart The MultiLineChart instance (unused).
     */
    fun updateChart(lineChart: MultiLineChart) {
    }
}
