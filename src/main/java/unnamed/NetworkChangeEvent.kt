package unnamed

/**
 * One change of the device's network, before (pre…/old…) and after (cur…/new…): the NetworkFlags
 * type code, the network handle, the channel snapshot (with its channel mask, dtType) and the
 * network's name (Wi-Fi SSID or cellular operator). The fields below the constructor carry the same two type codes and names
 * under the other names listeners read them by.
 */
class NetworkChangeEvent(
    @JvmField val preNetType: Int,
    @JvmField val curNetType: Int,
    @JvmField val preNetId: Long,
    @JvmField val curNetId: Long,
    @JvmField val preNetInfo: NetworkChannelInfo?,
    @JvmField val curNetInfo: NetworkChannelInfo?,
    @JvmField val oldExtra: String,
    @JvmField val newExtra: String,
) {
    @JvmField val type: Int = curNetType
    @JvmField val networkType: Int = curNetType
    @JvmField val netType: Int = curNetType
    @JvmField val newType: Int = curNetType
    @JvmField val current: Int = curNetType
    @JvmField val currentType: Int = curNetType
    @JvmField val flags: Int = curNetType

    @JvmField val previous: Int = preNetType
    @JvmField val oldType: Int = preNetType
    @JvmField val lastNetType: Int = preNetType
    @JvmField val previousType: Int = preNetType
    @JvmField val previousNetworkType: Int = preNetType

    /** The channel masks (NetworkChannelInfo.flags) after and before the change. */
    @JvmField val dtType: Int = curNetInfo?.flags ?: 0
    @JvmField val lastDtType: Int = preNetInfo?.flags ?: 0

    @JvmField val currentName: String = newExtra
    @JvmField val previousName: String = oldExtra

    override fun toString(): String =
        "NetworkChangeEvent(preNetType=$preNetType, curNetType=$curNetType, preNetId=$preNetId, " +
            "curNetId=$curNetId, oldExtra=$oldExtra, newExtra=$newExtra)"
}
