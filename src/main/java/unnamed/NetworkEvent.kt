package unnamed

/**
 * A change of the network environment: the state before (previous…) and now (local…).
 * Masks are NetworkFlags masks; private DNS mode/server as the system reports them.
 */
data class NetworkEvent(
    val previousNetworkMask: Int,
    val localNetworkMask: Int,
    val previousNetworkType: Int,
    val localNetworkType: Int,
    val previousCellularInfo: String,
    val localCellularInfo: String,
    val previousPrivateDnsMode: String?,
    val localPrivateDnsMode: String?,
    val previousPrivateDnsServer: String?,
    val localPrivateDnsServer: String?,
    val previousUseHttp3: Boolean?,
    val localNetworkInfo: NetworkChannelInfo?,
) {
    val isNetworkChanged: Boolean
        get() = previousNetworkMask != localNetworkMask || previousNetworkType != localNetworkType
}
