/*
 * Gson-mapped gift entry. Each property binds to the snake_case JSON key named in its
 * SerializedName, and every field stays null when its key is missing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class GiftItem {
    @SerializedName("action")
    var action: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("min_require")
    var minRequire: Int? = null

    @SerializedName("show_status")
    var showStatus: Int? = null

    @SerializedName("gift_type")
    var giftType: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("title")
    var title: String? = null
}
