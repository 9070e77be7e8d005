/*
 * Holds one banner entry filled by Gson: each field reads the JSON key in its @SerializedName and
 * stays null when that key is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class BannerData {
    @SerializedName("banner")
    var banner: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("appid")
    var appid: String? = null

    @SerializedName("gifts")
    var gifts: List<GiftItem>? = null
}
