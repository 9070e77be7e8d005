package unnamed

/**
 * Log of the web pages (cookies, bridge), under its own tag.
 */
object WebLogger {
    private const val TAG = "WebLog"

    fun log(message: String) {
        LogHelper.logTaggedDebug(TAG, message)
    }
}
