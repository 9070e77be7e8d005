package unnamed

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * A line's display name from the cloud line config: the English name, and the local and all
 * languages' names as JSON object texts ({"zh_CN": "...", "en": "..."}) that AccLineParserHelper
 * picks the UI language from.
 */
class LocalizedName {
    @SerializedName("localName")
    var localName: String? = null

    @SerializedName("englishName")
    var englishName: String? = null

    @SerializedName("multiLanguageName")
    @JsonAdapter(JsonStringTypeAdapter::class)
    var multiLanguageName: String? = null

    /** The line's icon URL, shown beside the name. */
    @SerializedName("icon")
    var icon: String? = null

    override fun toString(): String {
        return "LocalizedName(localName=$localName, englishName=$englishName, multiLanguageName=$multiLanguageName)"
    }
}
