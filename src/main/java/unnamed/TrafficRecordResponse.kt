package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The traffic-statistics JSON of the VPN engine: {"data": {"records": [...]}}.
 */
class TrafficRecordResponse {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("records")
        var records: List<TrafficRecord>? = null
    }
}
