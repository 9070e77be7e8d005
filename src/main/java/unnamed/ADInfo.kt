package unnamed

/**
 * One splash ad delivered by the app's own ad service: what it shows (adContent.pic), where a tap
 * leads (adContent.action; jumpType 0: a game to download, asked first; 1: a page opened at once),
 * and its id (adContent.item.itemid).
 */
class ADInfo {
    var adContent: AdContent = AdContent()

    fun setSplashInfo(info: GameUpdateInfo) {
        adContent = AdContent().apply {
            pic = info.pic ?: ""
            flowid = info.flowId ?: ""
            action = info.action ?: ""
            jumpType = info.isAction
            gameName = info.gameName ?: ""
            item = AdItem().apply { itemid = info.versionId ?: "" }
        }
    }

    override fun toString(): String = "ADInfo(adContent=$adContent)"

    class AdContent {
        var pic: String = ""
        var flowid: String = ""
        var action: String = ""
        var jumpType: Int = 0
        var gameName: String = ""
        var item: AdItem = AdItem()

        override fun toString(): String =
            "AdContent(itemid=${item.itemid}, flowid=$flowid, pic=$pic, jumpType=$jumpType, action=$action, gameName=$gameName)"
    }

    class AdItem {
        var itemid: String = ""
    }
}

/** The delivered splash ad under the name the splash page gives it. */
typealias MnaAdInfo = ADInfo
