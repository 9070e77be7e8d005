/*
 * Mutable holder for one app's traffic figures; names default to null, the size to zero.
 */
package unnamed

/**
 * 其他应用流量信息
 */
class OtherAppTrafficInfo {
    var appName: String? = null
    var packageName: String? = null
    var dstName: String? = null
    var clbName: String? = null
    var totalTrafficSize: Long = 0

    override fun toString(): String {
        return "OtherAppTrafficInfo(appName=$appName, packageName=$packageName, dstName=$dstName, clbName=$clbName, totalTrafficSize=$totalTrafficSize)"
    }
}
