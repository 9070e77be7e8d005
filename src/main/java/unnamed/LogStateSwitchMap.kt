package unnamed

import com.tencent.rmonitor.common.logger.LogState

/** Maps each [LogState] ordinal to its branch number in a switch over log levels. */
internal object LogStateSwitchMap {
    /**
     * States other than these five keep 0, and the five listed states map to 1 through 5.
     */
    @JvmField
    val logStateBranches: IntArray = IntArray(LogState.values().size).also {
        it[LogState.VERBOS.ordinal] = 1
        it[LogState.DEBUG.ordinal] = 2
        it[LogState.INFO.ordinal] = 3
        it[LogState.WARN.ordinal] = 4
        it[LogState.ERROR.ordinal] = 5
    }
}
