/*
 * Groups optional average, minimum and maximum DelayInfo with a standard delay value.
 */
package unnamed

class DelaySummary(
    val avgDelayInfo: DelayInfo?,
    val minDelayInfo: DelayInfo?,
    val maxDelayInfo: DelayInfo?,
    val standardDelayMills: Float,
)
