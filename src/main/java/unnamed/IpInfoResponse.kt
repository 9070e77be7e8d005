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

    class IpInfoData {
        @SerializedName(value = "items", alternate = ["ip_list"])
        var items: List<IpInfoItem>? = null

        override fun toString(): String {
            return "IpInfoData(items=$items)"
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
