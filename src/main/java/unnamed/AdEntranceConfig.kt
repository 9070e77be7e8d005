package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The user's ad activities the server lists ("vip_charge/gold/get/user_ad_activity"); an empty
 * or missing list means no ad entrance is shown.
 */
class AdEntranceConfig {
    @SerializedName(value = "userAdActivityList", alternate = ["user_ad_activity_list"])
    var items: List<Item>? = null

    /** One ad activity: the ids a reward report for it carries. */
    class Item {
        @SerializedName(value = "activityId", alternate = ["activity_id"])
        var activityId: String? = null

        @SerializedName(value = "adTagId", alternate = ["ad_tag_id"])
        var adTagId: String? = null

        @SerializedName(value = "adConfigId", alternate = ["ad_config_id"])
        var adConfigId: String? = null

        @SerializedName(value = "coinReward", alternate = ["coin_reward"])
        var coinReward: String? = null

        override fun toString(): String = "Item(activityId=$activityId, adTagId=$adTagId, adConfigId=$adConfigId, coinReward=$coinReward)"
    }

    override fun toString(): String = "AdEntranceConfig(items=${items?.size})"
}
