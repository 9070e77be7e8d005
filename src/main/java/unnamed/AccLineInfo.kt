/*
 * Holds one line's data as read by Gson, with each property bound to its JSON key through
 * @SerializedName, so Kotlin names can differ from wire names such as dstID or speedsvr. Every
 * property is nullable and starts as null, so a key missing from the JSON leaves its property
 * null.
 */
package unnamed

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class AccLineInfo {
    @SerializedName("lineKey")
    var lineKey: String? = null

    @SerializedName("dstID")
    var dstId: Int? = null

    @SerializedName("dstKey")
    var dstKey: String? = null

    @SerializedName("dstLineShow")
    var dstLineShow: LocalizedName? = null

    @SerializedName("speedsvr")
    var speedSvr: String? = null

    @SerializedName("kplvalue")
    var kplValue: String? = null

    @SerializedName("noAccValue")
    var noAccValue: Double? = null

    /**
     * Read and written through JsonStringTypeAdapter instead of Gson's default string handling.
     */
    @SerializedName("optimizationValue")
    @JsonAdapter(JsonStringTypeAdapter::class)
    var optimizationValue: String? = null

    /**
     * String concatenation turns a null property into the text null, so unset string fields print
     * as 'null'.
     */
    override fun toString(): String {
        return "AccLineInfo{" +
                "lineKey='" + lineKey + '\'' +
                ", dstKey='" + dstKey + '\'' +
                ", dstLineShow=" + dstLineShow +
                ", speedSvr='" + speedSvr + '\'' +
                ", kplValue='" + kplValue + '\'' +
                ", noAccValue=" + noAccValue +
                ", optimizationValue='" + optimizationValue + '\'' +
                '}'
    }
}
