package unnamed

/**
 * The server region chosen for a game (appId): posted when the region of a game changes, so the
 * pages showing that game follow.
 */
class GameRegion {
    var appId: String = ""
    var region: String = ""

    override fun toString(): String = "GameRegion(appId=$appId, region=$region)"
}

/** The region change under the names the posting code gives it. */
typealias GameRegionData = GameRegion
typealias RegionChangeEvent = GameRegion
