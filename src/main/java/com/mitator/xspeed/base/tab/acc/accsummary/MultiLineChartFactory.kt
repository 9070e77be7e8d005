/*
 * Builds a MultiLineChart for an AccSummary and fills its two delay series from the summary's
 * lists; the two mode flags pick which list, if any, feeds each series.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import android.content.Context
import android.graphics.Color

import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.ext.view.chart.MultiLineChart
import com.mitator.xspeed.base.settings.AppStrings

class MultiLineChartFactory(
    private val is4GMode: Boolean,
    private val isSingleWifiMode: Boolean,
    private val accSummary: AccSummary
): (Context) -> MultiLineChart {

    override fun invoke(context: Context): MultiLineChart {
        return MultiLineChart(context).apply {
            initChart(
                "", "", "",
                Color.RED, context.resources.getColor(AppStrings.color.diag_vice_line_chart_color),
                Color.BLACK
            )

            // Series one is skipped in 4G mode. Otherwise single-Wi-Fi mode plots the
            // after-acceleration delays and other modes plot the before-acceleration delays.
            if (!is4GMode) {
                if (isSingleWifiMode) {
                    accSummary.accAfterDelayList?.forEachIndexed { index, i ->
                        //加速后的延时，就是加速通道的延时
                        addDelay1(index, i)
                    }
                } else {
                    accSummary.accBeforeDelayList?.forEachIndexed { index, i ->
                        //加速前的延时，就是wifi通道的延时
                        addDelay1(index, i)
                    }
                }
            }

            // Series two is skipped in single-Wi-Fi mode, so with both flags true neither series
            // gets points. A null list likewise adds nothing.
            if (!isSingleWifiMode) {
                if (is4GMode) {
                    accSummary.accAfterDelayList?.forEachIndexed { index, i ->
                        addDelay2(index, i)
                    }
                } else {
                    accSummary.auxChannelDelayList?.forEachIndexed { index, i ->
                        addDelay2(index, i)
                    }
                }
            }
        }
    }
}
