package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The splash ad setting the server gives for the user ("vip_charge/ad/get/cfg"): which ad
 * platform to use (adType, "ams" when empty), the ad place, and the platforms' configs.
 */
class SplashAdConfig {
    @SerializedName("adType")
    var adType: String? = ""

    @SerializedName("placeId")
    var placeId: String? = ""

    @SerializedName("adConfigs")
    var adConfigs: List<AdConfig>? = null

    override fun toString(): String = "SplashAdConfig(adType=$adType, placeId=$placeId, adConfigs=${adConfigs?.size})"
}
