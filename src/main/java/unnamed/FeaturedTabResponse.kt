package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The featured ("gameHome") page of the game tab: the hot games, the tag rows and the banners.
 */
class FeaturedTabResponse : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("gameList")
        var gameList: MutableList<GameInfo>? = null

        @SerializedName("tagList")
        var tagList: MutableList<GameTagInfo>? = null

        @SerializedName("bannerList")
        var bannerList: MutableList<BannerInfo>? = null
    }
}
