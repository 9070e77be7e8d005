/*
 * Mutable holder that pairs clb fields with dst fields (key, recommended key, multi-language name,
 * icon, speed IP and port), plus the line key, line id and clbDstLineDelay; every field is
 * nullable and starts as null.
 */
package unnamed

class ClbLineSimpleInfo {
    var clbKey: String? = null
    var clbId: Int? = null
    var recommendClbKey: String? = null
    var clbMultiLanguageName: String? = null
    var clbIcon: String? = null
    var clbSpeedIp: String? = null
    var clbSpeedPort: Int? = null
    var lineKey: String? = null
    var lineId: Int? = null

    var dstKey: String? = null
    var recommendDstKey: String? = null
    var dstMultiLanguageName: String? = null
    var dstIcon: String? = null
    var dstSpeedIp: String? = null
    var dstSpeedPort: Int? = null
    var clbDstLineDelay: Int? = null

    /**
     * Lists every field except clbId and lineId, so those two never appear in text built from this
     * string.
     */
    override fun toString(): String {
        return "ClbLineSimpleInfo(" +
                "clbKey=$clbKey, " +
                "recommendClbKey=$recommendClbKey, " +
                "clbMultiLanguageName=$clbMultiLanguageName, " +
                "clbIcon=$clbIcon, " +
                "clbSpeedIp=$clbSpeedIp, " +
                "clbSpeedPort=$clbSpeedPort, " +
                "lineKey=$lineKey, " +
                "dstKey=$dstKey, " +
                "recommendDstKey=$recommendDstKey, " +
                "dstMultiLanguageName=$dstMultiLanguageName, " +
                "dstIcon=$dstIcon, " +
                "dstSpeedIp=$dstSpeedIp, " +
                "dstSpeedPort=$dstSpeedPort, " +
                "clbDstLineDelay=$clbDstLineDelay" +
                ")"
    }
}
