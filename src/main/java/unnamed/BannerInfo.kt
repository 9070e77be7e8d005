package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A banner of the featured page: a game with the banner's title and subtitle.
 */
class BannerInfo : GameInfo() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null
}
