package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The delay the server measured for one destination line of a country line (CLB), in ms.
 */
class DelayResult {
    @SerializedName("clbKey")
    var clbKey: String? = null

    @SerializedName("lineKey")
    var lineKey: String? = null

    @SerializedName("delay")
    var delay: Int = 0

    override fun toString(): String = "DelayResult(clbKey=$clbKey, lineKey=$lineKey, delay=$delay)"
}
