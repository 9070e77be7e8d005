package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A tag row of the featured page: its name, description and games.
 */
class GameTagInfo {
    @SerializedName("tagName")
    var tagName: String? = null

    @SerializedName("tagDesc")
    var tagDesc: String? = null

    @SerializedName("games")
    var games: List<GameInfo>? = null
}
