package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The tags the domestic game list can be filtered by.
 */
class GameTagInfoResponse : BaseResponse() {
    @SerializedName("tagInfoList")
    var tagInfoList: List<TagInfo>? = null

    class TagInfo {
        @SerializedName("tagId")
        var tagId: String = ""

        @SerializedName("tagName")
        var tagName: String? = null
    }
}
