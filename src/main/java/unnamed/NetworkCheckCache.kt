package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The last PubgM reachability check per network (keyed by NetworkIdentifierHelper's identifier),
 * so that coming back to a known network needn't check again. Results expire after
 * RESULT_TTL_MS.
 */
object NetworkCheckCache {
    private const val RESULT_TTL_MS = 5 * 60 * 1000L

    private class Entry(val success: Boolean, val time: Long)

    private val results = ConcurrentHashMap<String, Entry>()

    /**
     * True when this network has no fresh result, or it passed but the PubgM page isn't shown
     * (so the check that leads there has to run); false when it failed recently, or passed and
     * the page is already shown.
     */
    @JvmStatic
    fun shouldCheck(networkId: String, isOnPubgmPage: Boolean): Boolean {
        val entry = results[networkId]
        if (entry == null || System.currentTimeMillis() - entry.time > RESULT_TTL_MS) {
            return true
        }
        return entry.success && !isOnPubgmPage
    }

    @JvmStatic
    fun saveResult(networkId: String, success: Boolean) {
        results[networkId] = Entry(success, System.currentTimeMillis())
    }
}
