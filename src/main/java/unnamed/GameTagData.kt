package unnamed

/**
 * A tab or row of games on the featured page: its key and title, a description, and the games.
 * The "hot" tab is built by the page itself; the others come from the server's tag list.
 */
class GameTagData {
    var key: String? = null
    var title: String? = null
    var desc: String? = null
    var appList: List<AppInfoData>? = null

    override fun toString(): String = "GameTagData(key=$key, title=$title, appList=${appList?.size})"
}
