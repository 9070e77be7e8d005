package unnamed

import java.util.Calendar

/**
 * Limits how often something may happen: at most `times` records of a key within `interval`
 * days (the current calendar day and the days before it; an interval of 0 counts as one day).
 * The record times are kept in the KeyValueStore.
 */
object CountLimiter {
    private const val KEY_PREFIX = "count_limiter_"
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    @JvmStatic
    fun isAllowed(key: String, interval: Int, times: Int): Boolean {
        return recordsInWindow(key, interval).size < times
    }

    @JvmStatic
    fun record(key: String, interval: Int) {
        val records = recordsInWindow(key, interval).toMutableList()
        records.add(System.currentTimeMillis())
        KeyValueStore.putString(KEY_PREFIX + key, records.joinToString(","))
    }

    private fun recordsInWindow(key: String, interval: Int): List<Long> {
        val windowStart = windowStart(interval)
        return KeyValueStore.getString(KEY_PREFIX + key, "")
            .split(",")
            .mapNotNull { it.trim().toLongOrNull() }
            .filter { it >= windowStart }
    }

    private fun windowStart(interval: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis - (maxOf(interval, 1) - 1) * DAY_MILLIS
    }
}
