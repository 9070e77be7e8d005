package unnamed

import com.google.gson.annotations.SerializedName

/**
 * getIpInfo 的应答：每个 IP 的归属地
 */
class IpInfoResponse : BaseResponse() {
    @SerializedName("data")
    var data: IpInfoData? = null

    override fun toString(): String {
        return "IpInfoResponse(data=$data)"
    }

    /** The answer's data is the list of entries itself (the roaming test reads the same answer as a list). */
    class IpInfoData : ArrayList<IpInfoItem>() {
        val items: List<IpInfoItem>
            get() = this

        override fun toString(): String {
            return "IpInfoData(items=${super.toString()})"
        }
    }

    class IpInfoItem {
        @SerializedName("ip")
        var ip: String? = null

        @SerializedName("location")
        var location: String? = null

        override fun toString(): String {
            return "IpInfoItem(ip=$ip, location=$location)"
        }
    }
}
