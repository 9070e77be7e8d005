/*
 * Holds one record that Gson fills through @SerializedName, so each JSON key binds to a nullable
 * property, and any key absent from the payload leaves its property null. The lineList property
 * nests AccLineInfo records, and srcLineShow holds a LocalizedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AccClbInfo {
    @SerializedName("clbKey")
    var clbKey: String? = null

    @SerializedName("clbID")
    var clbId: Int? = null

    @SerializedName("srcLineShow")
    var srcLineShow: LocalizedName? = null

    @SerializedName("clbSpeedSvr")
    var clbSpeedSvr: String? = null

    @SerializedName("clbProxyIp")
    var clbProxyIp: String? = null

    @SerializedName("routedDnsServer")
    var routedDnsServer: String? = null

    @SerializedName("lineList")
    var lineList: MutableList<AccLineInfo>? = null

    override fun toString(): String {
        return "AccClbInfo(clbKey=$clbKey, srcLineShow=$srcLineShow, clbSpeedSvr=$clbSpeedSvr, clbProxyIp=$clbProxyIp, routedDnsServer=$routedDnsServer, lineList=$lineList)"
    }
}
