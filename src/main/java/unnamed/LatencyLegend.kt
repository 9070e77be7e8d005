package unnamed

import androidx.compose.ui.graphics.Color

/**
 * 延迟图例：延迟不超过 threshold 的数据使用 color 着色
 *
 * @param threshold 延迟上限 (ms)，null 表示超过之前所有档位
 * @param color 该档位的颜色
 * @param label 图例文字
 */
data class LatencyLegend(
    val threshold: Int?,
    val color: Color,
    val label: String
)
