package unnamed

/**
 * 一轮 UDP 测速的统计结果
 *
 * @param loss 上行发包数
 * @param losshigh 丢包数
 * @param losstime 丢包率 (0.0 ~ 1.0)
 * @param downloss 高延迟包数
 * @param downlosstime 高延迟包比例 (0.0 ~ 1.0)
 * @param avgDelay 平均延迟 (ms)
 * @param waveDelay 延迟标准差 (ms)
 * @param jumpCount 延迟突变次数
 * @param jumpRate 延迟突变比例 (0.0 ~ 1.0)
 * @param totalTestTime 测试耗时描述
 */
data class LossRateReport(
    val loss: Int,
    val losshigh: Int,
    val losstime: Double,
    val downloss: Int,
    val downlosstime: Double,
    val avgDelay: Double,
    val waveDelay: Double,
    val jumpCount: Int,
    val jumpRate: Double,
    val totalTestTime: String
)
