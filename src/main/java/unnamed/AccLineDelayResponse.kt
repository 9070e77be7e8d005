/*
 * Gson-mapped response whose "content" object holds a "results" list of DelayResult entries;
 * absent fields stay null, and toString prints both levels.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AccLineDelayResponse : BaseResponse() {
    @SerializedName("content")
    var content: AccLineDelayContent? = null

    override fun toString(): String {
        return "AccLineDelayRsp(content=" + this.content + ")"
    }

    class AccLineDelayContent {
        @SerializedName("results")
        var results: List<DelayResult?>? = null

        override fun toString(): String {
            return "Content(results=" + this.results + ")"
        }
    }
}
