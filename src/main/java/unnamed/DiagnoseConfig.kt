package unnamed

import androidx.compose.ui.graphics.Color

/**
 * 网络诊断的判定阈值
 *
 * @param standardDelay 平均延迟标准 (ms)，超过为警告
 * @param errorDelay 平均延迟错误阈值 (ms)，超过为错误
 * @param highDelayMs 高延迟包的延迟门槛 (ms)
 * @param highDelayWarnRate 高延迟包比例警告阈值 (%)
 * @param highDelayErrorRate 高延迟包比例错误阈值 (%)
 * @param lossWarnRate 丢包率警告阈值 (%)
 * @param lossErrorRate 丢包率错误阈值 (%)
 * @param maxDelayWarnMs 最大延迟警告阈值 (ms)
 * @param maxDelayErrorMs 最大延迟错误阈值 (ms)
 */
data class DiagnoseConfig(
    val standardDelay: Int = 100,
    val errorDelay: Int = 150,
    val highDelayMs: Int = 100,
    val highDelayWarnRate: Double = 5.0,
    val highDelayErrorRate: Double = 20.0,
    val lossWarnRate: Double = 1.0,
    val lossErrorRate: Double = 5.0,
    val maxDelayWarnMs: Int = 200,
    val maxDelayErrorMs: Int = 500
) {
    /**
     * 图表图例：≤standardDelay、≤errorDelay、>errorDelay 三档
     */
    fun getLatencyLegends(): List<LatencyLegend> = listOf(
        LatencyLegend(standardDelay, COLOR_GOOD, "≤${standardDelay}ms"),
        LatencyLegend(errorDelay, COLOR_WARNING, "≤${errorDelay}ms"),
        LatencyLegend(null, COLOR_BAD, ">${errorDelay}ms")
    )

    companion object {
        private val COLOR_GOOD = Color(0xFF19E5D9)
        private val COLOR_WARNING = Color(0xFFFFB020)
        private val COLOR_BAD = Color(0xFFFF4D4F)

        private val DEFAULT = DiagnoseConfig()

        /** 默认阈值 */
        @JvmStatic
        fun defaultConfig(): DiagnoseConfig = DEFAULT
    }
}
