package unnamed

import com.tencent.bugly.common.reporter.data.ReportStrategy

// Maps each retry strategy's ordinal to its switch case number.
object RetryStrategyMapping {
    /**
     * Ordinals left unset stay 0, which no case number uses.
     */
    @JvmField
    val retryStrategySwitchMap = IntArray(ReportStrategy.RetryStrategy.values().size).also {
        it[ReportStrategy.RetryStrategy.RETRY_IMMEDIATELY.ordinal] = 1
        it[ReportStrategy.RetryStrategy.RETRY_BACKOFF.ordinal] = 2
    }
}
