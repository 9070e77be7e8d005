/*
 * Maps each LeakingStatus ordinal to the branch number 1 to 3, in the order the table's name lists
 * the statuses. Each array is sized from values(), so any status not assigned keeps 0. A switch
 * can then index one of these tables by ordinal and get a stable branch number.
 */
package unnamed

import shark.LeakTraceObject

// Ordinal-to-branch tables for switches over LeakTraceObject.LeakingStatus
object LeakStatusSwitchMap {
    /**
     * For example, LEAKING maps to 1, UNKNOWN to 2 and NOT_LEAKING to 3.
     */
    @JvmField
    val leakingUnknownNotLeaking: IntArray = IntArray(LeakTraceObject.LeakingStatus.values().size).also {
        it[LeakTraceObject.LeakingStatus.LEAKING.ordinal] = 1
        it[LeakTraceObject.LeakingStatus.UNKNOWN.ordinal] = 2
        it[LeakTraceObject.LeakingStatus.NOT_LEAKING.ordinal] = 3
    }

    /**
     * Holds the same contents as leakingUnknownNotLeaking in a separate array.
     */
    @JvmField
    val leakingUnknownNotLeakingCopy: IntArray = IntArray(LeakTraceObject.LeakingStatus.values().size).also {
        it[LeakTraceObject.LeakingStatus.LEAKING.ordinal] = 1
        it[LeakTraceObject.LeakingStatus.UNKNOWN.ordinal] = 2
        it[LeakTraceObject.LeakingStatus.NOT_LEAKING.ordinal] = 3
    }

    /**
     * UNKNOWN maps to 1, NOT_LEAKING to 2 and LEAKING to 3.
     */
    @JvmField
    val unknownNotLeakingLeaking: IntArray = IntArray(LeakTraceObject.LeakingStatus.values().size).also {
        it[LeakTraceObject.LeakingStatus.UNKNOWN.ordinal] = 1
        it[LeakTraceObject.LeakingStatus.NOT_LEAKING.ordinal] = 2
        it[LeakTraceObject.LeakingStatus.LEAKING.ordinal] = 3
    }

    @JvmField
    val unknownLeakingNotLeaking: IntArray = IntArray(LeakTraceObject.LeakingStatus.values().size).also {
        it[LeakTraceObject.LeakingStatus.UNKNOWN.ordinal] = 1
        it[LeakTraceObject.LeakingStatus.LEAKING.ordinal] = 2
        it[LeakTraceObject.LeakingStatus.NOT_LEAKING.ordinal] = 3
    }
}
