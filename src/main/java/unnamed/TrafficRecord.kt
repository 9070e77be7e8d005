package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Traffic the VPN engine counted for one remote address during an acceleration: where it went,
 * which domains and tags it matched, and the send/receive totals overall and per protocol.
 * Every field is nullable because Gson leaves keys missing from the JSON at null.
 */
class TrafficRecord {
    @SerializedName("ip")
    var ip: String? = null

    @SerializedName("ipAddresses")
    var ipAddresses: List<String>? = null

    @SerializedName("hosts")
    var hosts: List<String>? = null

    @SerializedName("domains")
    var domains: List<String>? = null

    @SerializedName("tags")
    var tags: List<String>? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("isp")
    var isp: String? = null

    @SerializedName("region")
    var region: String? = null

    @SerializedName("protocol")
    var protocol: String? = null

    @SerializedName("asn")
    var asn: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("sendRecord")
    var sendRecord: Counter? = null

    @SerializedName("recvRecord")
    var recvRecord: Counter? = null

    @SerializedName("tcpSendRecord")
    var tcpSendRecord: Counter? = null

    @SerializedName("tcpRecvRecord")
    var tcpRecvRecord: Counter? = null

    @SerializedName("udpSendRecord")
    var udpSendRecord: Counter? = null

    @SerializedName("udpRecvRecord")
    var udpRecvRecord: Counter? = null

    /** Bytes and packets counted in one direction. */
    class Counter {
        @SerializedName("size")
        var size: Long = 0

        @SerializedName("count")
        var count: Int = 0

        override fun toString(): String = "Counter(size=$size, count=$count)"
    }

    override fun toString(): String {
        return "TrafficRecord(ip=$ip, domains=$domains, hosts=$hosts, sendRecord=$sendRecord, recvRecord=$recvRecord)"
    }
}
