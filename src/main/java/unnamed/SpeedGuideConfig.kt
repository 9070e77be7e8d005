/*
 * Reads the speedGuideCfg JSON from KeyValueStore on every call. If the key is absent it uses a
 * built-in default that is enabled with maxShowCount 1 for both the video and game nodes. A
 * disabled flag, a missing node or a parse failure gives an empty URL or a count of 0, never an
 * exception.
 */
package unnamed

import com.mitator.xspeed.core.AAFComposeStateManager
import org.json.JSONObject

/**
 * 加速引导配置。
 * 从持久化配置中读取 speedGuideCfg JSON，提供图片URL和显示次数限制的查询。
 */
object SpeedGuideConfig {

    const val VIDEO_KEY: String = "video"
    const val GAME_KEY: String = "game"

    private val defaultConfig: String
        get() = "{\"enable\":1,\"video\":{\"imageUrl\":\"\",\"imageUrlEn\":\"\"," +
                "\"maxShowCount\":1},\"game\":{\"imageUrl\":\"\",\"imageUrlEn\":\"\"," +
                "\"maxShowCount\":1}}"

    fun getImageUrl(nodeKey: String): String {
        try {
            // The !! throws if the store returns null; the catch below turns that into an empty
            // result.
            val cfg = KeyValueStore.getString("speedGuideCfg", defaultConfig)!!
            if (cfg.isEmpty()) return ""
            val obj = JSONObject(cfg)
            // A missing enable key counts as 0, which means disabled.
            if (obj.optInt("enable", 0) != 1) return ""
            val sub = obj.optJSONObject(nodeKey) ?: return ""
            // The locale picks the field: a China locale reads imageUrl and any other locale reads
            // imageUrlEn.
            return if (AAFComposeStateManager.isChinaLocale()) {
                sub.optString("imageUrl", "")
            } else {
                sub.optString("imageUrlEn", "")
            }
        } catch (e: Exception) {
            return ""
        }
    }

    fun getMaxShowCount(nodeKey: String): Int {
        try {
            val cfg = KeyValueStore.getString("speedGuideCfg", defaultConfig)!!
            if (cfg.isEmpty()) return 0
            val obj = JSONObject(cfg)
            if (obj.optInt("enable", 0) != 1) return 0
            val sub = obj.optJSONObject(nodeKey) ?: return 0
            return sub.optInt("maxShowCount", 0)
        } catch (e: Exception) {
            return 0
        }
    }
}
