package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gift packs of a game: banners, each with its gifts.
 */
class GiftPackResponse : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("banners")
        var banners: List<Banner>? = null
    }

    class Banner {
        @SerializedName("gifts")
        var gifts: List<GiftItem>? = null
    }
}
