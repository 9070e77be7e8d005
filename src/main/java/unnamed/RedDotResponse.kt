package unnamed

import com.google.gson.annotations.SerializedName

/**
 * How many unread messages wait ("email/redDot"): the red dot on the message icon.
 */
class RedDotResponse : BaseResponse() {
    @SerializedName("count")
    var count: Int? = 0

    override fun toString(): String {
        return super.toString() + " count=$count"
    }
}
