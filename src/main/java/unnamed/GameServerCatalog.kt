/*
 * Holds a fixed catalog of four entries. Each entry has a display name, an icon given either as a
 * URL or as a drawable resource, and a list of label-to-hostname pairs. The list is built once,
 * when the object is first accessed. As a result, the two hostnames in the third entry are read
 * from NetworkHost at that moment and do not follow any later change to its values. The first
 * three entries map a descriptive label to a host, while the last entry uses each hostname as its
 * own label.
 */
package unnamed

import java.net.URL

/**
 * The third entry parses two strings with java.net.URL, which throws MalformedURLException on
 * malformed input. Because this runs while the object is being initialized, such a failure would
 * surface on the first access to GameServerCatalog.
 */
object GameServerCatalog {

    // 获取所有服务器列表
    val servers: List<GameDnsConfig> = listOf(
            GameDnsConfig(
                gameId = "YOUR_APP_ID_1",
                gameName = "PUBG MOBILE",
                iconUrl = "https://dldir1.qq.com/INO/img/pubgm/pubmIcon.jpg",
                domains = listOf(
                    "游戏大厅" to "www.qq.com",
                    "游戏下载服" to "www.baidu.com",
                    "游戏对战服" to "www.taobao.com",
                    "游戏支付业务" to "www.jd.com",
                    "游戏登录服" to "m.pinduoduo.com"
                )
            ),
            GameDnsConfig(
                gameId = "YOUR_APP_ID_2",
                gameName = "Honor of Kings",
                iconUrl = "https://dldir1.qq.com/INO/img/honorofkings/honorofkingsicon.jpg",
                domains = listOf(
                    "游戏更新检查" to "res.sgameglobal.com",
                    "游戏资源下载" to "download.sgameglobal.com",
                    "游戏登录服1" to "intlsdk.sgameglobal.com",
                    "游戏登录服2" to "hok.intlgame.com",
                    "游戏登录之MSDK" to "ssl.msdk.qq.com",
                    "游戏大厅入口" to "online.sgameglobal.com",
                    "游戏大厅" to "757117d71aacf773.sgameglobal.com.acc.edgeonedy1.com",
                    "游戏支付入口" to "hok.singaporepaya.com",
                    "游戏支付" to "www.midasbuy.com"
                )
            ),
            GameDnsConfig(
                gameId = "",
                gameName = "Xriver",
                iconUrl = "",
                iconRes = R.mipmap.ic_launcher,
                domains = listOf(
                    "登录" to URL(NetworkHost.getBaseHostAndPort()).host.toString(),
                    "支付" to URL(NetworkHost.getVipUrl()).host.toString()
                )
            ),
            GameDnsConfig(
                gameId = "",
                gameName = "腾讯体育",
                iconUrl = "https://mat1.gtimg.com/sports/sports-pc/assets/sports-logo.fe9a8e16.png",
                domains = listOf(
                    "infozb6.video.qq.com" to "infozb6.video.qq.com",
                    "txycdnflv.video.qq.com" to "txycdnflv.video.qq.com",
                    "txysourcecdn.video.qq.com" to "txysourcecdn.video.qq.com",
                    "txycdn.video.qq.com" to "txycdn.video.qq.com",
                    "sportsts.tc.qq.com" to "sportsts.tc.qq.com",
                    "defaultts.tc.qq.com" to "defaultts.tc.qq.com",
                    "omts.tc.qq.com" to "omts.tc.qq.com"
                )
            )
        )

}
