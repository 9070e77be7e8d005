/*
 * Builds a timestamped string for each network change, keeps the strings in one in-memory list and
 * returns them comma-joined until clearChangeInfo empties it.
 */
package unnamed

object NetworkChangeRepository {
    private const val TAG = "NetworkChangeInfoRepository"

    private val changeInfos = ArrayList<String>()

    private fun buildChangeInfo(netType: Int): String {
        val isConnected = NetworkStatusManager.getInstance().isConnected()
        val isReachable = NetworkStatusManager.getInstance().isReachable()
        // State code: 0 when disconnected, 1 when connected but unreachable, 2 when connected and
        // reachable.
        var diff = "0"
        if (!isConnected) {
            diff = "0"
        } else {
            diff = if (!isReachable) {
                "1"
            } else {
                "2"
            }
        }
        // Example: netType 3 while connected and reachable gives "<millis>_3_2".
        return "${System.currentTimeMillis()}_${netType}_$diff"
    }

    fun addChangeInfo(netType: Int) {
        val changeInfo = buildChangeInfo(netType)
        LogHelper.logDebug("$TAG addNetworkChangeInfo: $changeInfo")
        if (changeInfo.length > 0) {
            changeInfos.add(changeInfo)
        }
    }

    fun clearChangeInfo() {
        LogHelper.logDebug("$TAG clearNetworkChangeInfo")
        changeInfos.clear()
    }

    /**
     * 格式：时间戳_网络类型_状态,时间戳_网络类型_状态
     * 时间戳：毫秒
     */
    fun getChangeInfo(): String {
        LogHelper.logDebug("$TAG getNetworkChangeInfo")
        // An empty list yields an empty string.
        return changeInfos.joinToString(",")
    }
}
