/*
 * Supplies the card text for each mode. fetchModeDesc downloads a JSON array asynchronously and
 * stores the body in cachedJson. getModeDesc then reads that cache and overrides built-in
 * string-resource defaults with fields from the entry whose mode matches. Callers get only the
 * defaults until a fetch succeeds with status 200, and also when the cache doesn't parse or has no
 * matching entry. getModeSupportText and getModeToast are shortcuts, and each reparses the cache
 * through getModeDesc.
 */
package unnamed

import com.mitator.xspeed.core.MnaContext
import org.json.JSONArray
import org.json.JSONObject

object ModeDescProvider {

    private const val MODE_DESC_URL = "https://static-files.example/upload/modeDesc.json"
    /**
     * Empty until the first successful fetch. An empty string fails to parse as a JSONArray, which
     * getModeDesc treats as having no remote data.
     */
    private var cachedJson = ""

    /**
     * Builds a fresh CardTextInfo from string resources on each call. Modes 0, 1, 2, 11, 14 and 16
     * have their own texts, and any other mode reuses the mode 2 texts, so mode 7 looks like flow
     * saving.
     */
    private fun buildDefaultMode(mode: Int): CardTextInfo {
        return when (mode) {
            0 -> {
                CardTextInfo().apply {
                    title = MnaContext.getStringById(R.string.mode_vip_name)
                    subtitle = MnaContext.getStringById(R.string.mode_vip_subtitle)
                    iconUrl = ""
                }
            }

            1 -> {
                CardTextInfo().apply {
                    title = MnaContext.getStringById(R.string.mode_dual_channel_name)
                    subtitle = MnaContext.getStringById(R.string.mode_dual_channel_subtitle)
                    iconUrl = MnaContext.getStringById(R.string.mode_dual_channel_desc)
                }
            }

            2 -> {
                CardTextInfo().apply {
                    title = MnaContext.getStringById(R.string.mode_flow_saving_name)
                    subtitle = MnaContext.getStringById(R.string.mode_flow_saving_subtitle)
                    iconUrl = MnaContext.getStringById(R.string.mode_flow_saving_desc)
                }
            }

            11 -> {
                CardTextInfo().apply {
                    title = MnaContext.getStringById(R.string.mode_dual_wifi_name)
                    subtitle = MnaContext.getStringById(R.string.mode_dual_wifi_subtitle)
                    iconUrl = MnaContext.getStringById(R.string.mode_dual_wifi_desc)
                    description = MnaContext.getStringById(R.string.mode_dual_wifi_toast)
                }
            }

            // Mode 16 is the only default that also sets actionText and linkUrl, and linkUrl is
            // what getModeSupportText returns.
            16 -> {
                CardTextInfo().apply {
                    title = MnaContext.getStringById(R.string.mode_dual_mobile_name)
                    subtitle = MnaContext.getStringById(R.string.mode_dual_mobile_subtitle)
                    iconUrl = MnaContext.getStringById(R.string.mode_dual_mobile_desc)
                    description = MnaContext.getStringById(R.string.mode_dual_mobile_toast)
                    actionText = MnaContext.getStringById(R.string.mode_dual_mobile_support_list)
                    linkUrl = MnaContext.getStringById(R.string.mode_dual_mobile_not_support)
                }
            }

            14 -> {
                CardTextInfo().apply {
                    title = MnaContext.getStringById(R.string.mode_eth_wifi_name)
                    subtitle =
                        MnaContext.getStringById(R.string.mode_eth_wifi_subtitle)
                    iconUrl = ""
                }
            }

            else -> {
                CardTextInfo().apply {
                    title = MnaContext.getStringById(R.string.mode_flow_saving_name)
                    subtitle = MnaContext.getStringById(R.string.mode_flow_saving_subtitle)
                    iconUrl = MnaContext.getStringById(R.string.mode_flow_saving_desc)
                }
            }
        }
    }

    private fun onModeDescFetched(statusCode: Int, response: String?) {
        LogHelper.logDebug("getModeDescFromCdn statusCode:$statusCode,response:$response")
        // A non-200 response leaves the previous cache in place, so an earlier good body stays in
        // use.
        if (statusCode == 200) {
            cachedJson = response!!
        }
    }

    fun getModeDesc(mode: Int): CardTextInfo {
        try {
            val array = JSONArray(cachedJson)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                // An entry without a mode key reads as -1 and never matches a non-negative mode.
                // The first matching entry wins.
                if (obj.optInt("mode", -1) == mode) {
                    val default = buildDefaultMode(mode)
                    // Each missing JSON key falls back to the same field of the default card. Note
                    // the key-to-field pairing: desc fills iconUrl, toast fills description, and
                    // modelSupportToast fills linkUrl.
                    return CardTextInfo().apply {
                        title = obj.optString("name", default.title)
                        subtitle = obj.optString("subTitle", default.subtitle)
                        iconUrl = obj.optString("desc", default.iconUrl)
                        linkUrl = obj.optString("modelSupportToast", default.linkUrl)
                        description = obj.optString("toast", default.description)
                        actionText = obj.optString("modelSupport", default.actionText)
                        packageName = obj.optString("subdesc", default.packageName)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when parsing fails or when no entry matches the mode.
        return buildDefaultMode(mode)
    }

    fun fetchModeDesc() {
        DownloadUrlHelper.requestAsync(
            MODE_DESC_URL
        ) { statusCode, response ->
            onModeDescFetched(statusCode, response)
        }
    }

    fun getModeSupportText(mode: Int): String = getModeDesc(mode).linkUrl

    fun getModeToast(mode: Int): String = getModeDesc(mode).description
}
