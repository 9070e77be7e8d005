package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The member guide activity offered to the user ("guideActivity", getActivityInfo): code "0" and
 * a user type mean there is one, described by activityInfo.
 */
class ActivityResponse {
    @SerializedName("code")
    var code: String? = ""

    @SerializedName("user_type")
    var userType: String = ""

    @SerializedName("activity_info")
    var activityInfo: MemberActivityInfo = MemberActivityInfo()

    override fun toString(): String {
        return "ActivityResponse(code=$code, userType=$userType, activityInfo=$activityInfo)"
    }
}

/** A response code as a number; anything that is no number counts as -1. */
fun String?.parseCode(): Int = this?.trim()?.toIntOrNull() ?: -1
