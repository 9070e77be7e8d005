package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The VIP notice the server wants shown ("notify/info"): status 1 means show one of the items
 * (type "op" first).
 */
class VipNotifyResponse : BaseResponse() {
    @SerializedName("data")
    var data: NotifyData? = null

    class NotifyData {
        @SerializedName("status")
        var status: Int = 0

        @SerializedName("items")
        var items: List<NotifyItem>? = null
    }

    class NotifyItem {
        @SerializedName("type")
        var type: String? = null

        @SerializedName("image_url")
        var imageUrl: String? = null

        @SerializedName("vip_url")
        var vipUrl: String? = null
    }

    override fun toString(): String {
        return super.toString() + " data(status=${data?.status}, items=${data?.items?.size})"
    }
}
