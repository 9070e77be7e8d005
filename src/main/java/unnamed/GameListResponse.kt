package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A page of games: the answer of the game-list and game-search requests.
 */
class GameListResponse : BaseResponse() {
    @SerializedName("gameList")
    var gameList: List<GameInfo>? = null

    override fun toString(): String = "GameListResponse(errCode=$errCode, message='$message', gameList=$gameList)"
}
