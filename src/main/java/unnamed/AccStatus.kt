package unnamed

/**
 * A status message from the VPN side to AccStatusManager: msgType says what happened (2 stop
 * requested, 9 long use, 17 VPN message, 19 status sync, 31 restart), msg carries its text if any.
 */
data class AccStatus(val msgType: Int, val msg: String?)
