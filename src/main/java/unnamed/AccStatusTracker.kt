/*
 * Builds a report string "<status>_<lastStartTime>" from two persisted values, the last start time
 * and a system-killed flag, plus an in-memory status. reportAccStart records the new start time
 * and sets the flag to true, and the flag stays set until clearSystemKilledFlag runs. If the flag
 * is not cleared before the next start, that report uses status 3. peekReportString reads the same
 * values without writing the store.
 */
package unnamed

object AccStatusTracker {
    const val STATUS_BACKGROUND = 1

    const val STATUS_FOREGROUND = 2

    const val STATUS_NORMAL = 0

    const val STATUS_SYSTEM_KILLED = 3

    private var status: Int = 0

    fun reportAccStart(currentAccStartTime: String): String {
        // "-1000" marks that no start was ever recorded; a first report with in-memory status 0
        // yields "0_-1000".
        val lastAccStartTime = KeyValueStore.getString("KEY_LAST_ACC_TIME", "-1000")
        val isSystemKilled = KeyValueStore.getBoolean("KEY_IS_SYSTEM_KILLED", false)

        val statusToReport = if (isSystemKilled) {
            STATUS_SYSTEM_KILLED
        } else {
            status
        }
        status = statusToReport

        val reportString = "$statusToReport" + "_" + lastAccStartTime

        LogHelper.logDebug(
            "currentAccStartTime:$currentAccStartTime," +
                "lastAccStartTime:$lastAccStartTime," +
                "isSystemKilled:$isSystemKilled," +
                "currentStatus:$status," +
                "reportString:$reportString"
        )

        // Update last acc time
        KeyValueStore.putString("KEY_LAST_ACC_TIME", currentAccStartTime)
        // Set system killed flag
        KeyValueStore.putBoolean("KEY_IS_SYSTEM_KILLED", true)
        // Reset current status
        status = STATUS_NORMAL
        return reportString
    }

    fun peekReportString(): String {
        val lastAccStartTime = KeyValueStore.getString("KEY_LAST_ACC_TIME", "-1000")
        val isSystemKilled = KeyValueStore.getBoolean("KEY_IS_SYSTEM_KILLED", false)

        val statusToReport = if (isSystemKilled) {
            STATUS_SYSTEM_KILLED
        } else {
            status
        }
        // Peeking still overwrites the in-memory status with 3 when the flag is set, so a later
        // getStatus returns 3.
        status = statusToReport

        val reportString = "$statusToReport" + "_" + lastAccStartTime

        LogHelper.logDebug(
            "lastAccStartTime:$lastAccStartTime," +
                "isSystemKilled:$isSystemKilled," +
                "currentStatus:$status," +
                "reportString:$reportString"
        )
        return reportString
    }

    fun updateStatus(newStatus: Int) {
        status = newStatus
    }

    fun getStatus(): Int {
        return status
    }

    fun setStatus(value: Int) {
        status = value
    }

    /**
     * Only this call resets the flag that reportAccStart sets to true.
     */
    fun clearSystemKilledFlag() {
        KeyValueStore.putBoolean("KEY_IS_SYSTEM_KILLED", false)
    }
}
