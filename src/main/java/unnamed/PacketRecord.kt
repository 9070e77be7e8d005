/*
 * Gson-mapped record of packet statistics: timing, count and size figures, min/max/average rates,
 * and totals with their permil values. Each field is nullable and stays null when the JSON omits
 * it.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PacketRecord {
    @SerializedName("duration")
    var duration: Int? = null

    @SerializedName("firstMills")
    var firstMills: Long? = null

    @SerializedName("latestMills")
    var latestMills: Long? = null

    @SerializedName("count")
    var count: Int? = null

    @SerializedName("size")
    var size: Long? = null

    @SerializedName("minRate")
    var minRate: Long? = null

    @SerializedName("maxRate")
    var maxRate: Long? = null

    @SerializedName("avgRate")
    var avgRate: Long? = null

    @SerializedName("totalCount")
    var totalCount: Int? = null

    @SerializedName("totalSize")
    var totalSize: Long? = null

    @SerializedName("countPermil")
    var countPermil: Int? = null

    @SerializedName("sizePermil")
    var sizePermil: Int? = null

    /**
     * Only duration, firstMills, count, size and the two totals appear; latestMills, the rates and
     * the permil fields are left out of this text.
     */
    override fun toString(): String {
        return "PacketRecord(duration=$duration, firstMills=$firstMills, count=$count, size=$size, totalCount=$totalCount, totalSize=$totalSize)"
    }
}
