package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The games of the "accelerate" sub-tab of a game mode.
 */
class GameAccTagResponse : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("list")
        var list: List<GameInfo>? = null
    }
}
