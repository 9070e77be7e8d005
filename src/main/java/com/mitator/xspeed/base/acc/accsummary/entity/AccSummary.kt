/*
 * Holds one acceleration session's record: times, modes, line key, app, traffic records, delay
 * lists and network changes. It is Serializable, so it can be passed as a whole. The two
 * getFinalUi methods adjust raw per-network traffic counts for display. Each one reads
 * networkChangeInfo through hasNetworkChangedToCellular or hasNetworkChangedToWifi.
 */
package com.mitator.xspeed.base.acc.accsummary.entity

import com.mitator.xspeed.base.applist.data.AccAppInfo
import java.io.Serializable
import unnamed.AccModeSwitcher
import unnamed.TrafficRecord

class AccSummary : Serializable {

    // 加速开始时间
    var accStartTime: Long = 0L

    // 加速停止时间
    var accStopTime: Long = 0L

    // 加速模式
    var accMode: Int? = null
    // 带UI的加速模式
    var accUiMode: Int? = null

    // 加速线路节点
    var accClbKey: String? = null

    // 加速应用信息
    var accAppInfo: AccAppInfo? = null

    // 流量记录
    var trafficRecordList: List<TrafficRecord>? = null

    // 加速前的时延
    var accBeforeDelayList: List<Int>? = null

    // 加速后的时延
    var accAfterDelayList: List<Int>? = null

    // 辅助通道时延
    var auxChannelDelayList: List<Int>? = null

    // 减少卡顿次数
    var reduceLagCount: Int = 0

    // 网络变化情况，以英文逗号分隔，每项以下划线分隔，第二段为网络类型
    var networkChangeInfo: String? = null

    // 推荐线路
    var recommendClbKey: String? = null

    // 加速ip地址
    var speedIp: String? = null

    // 加速ip地址列表
    var speedIpList: String? = null

    var trulyAccAfterAvgDelay: Int = 0

    var trulyReduceDelay: Int = 0

    var trulyReduceLagCount: Int = 0

    var trulyStability: String = ""

    var makeDelays: String = ""

    companion object {
        /**
         * Equals 5120. Only counts above zero and below this value are cleared to zero.
         */
        const val TRAFFIC_CORRECTION_THRESHOLD = 5 * 1024L
    }

    /**
     * The zeroing check runs before the correction step and returns early. For example, in
     * cellular mode with no change to cellular and a cellular count of 3000, the result is 0.
     */
    fun getFinalUiCellTrafficSize(originTotalTrafficSize: Long, originWifiTrafficSize: Long, originCellTrafficSize: Long): Long {
        // 加速模式是蜂窝, 加速过程中没有网络变化过为蜂窝, 蜂窝流量不为0且小于阈值时，蜂窝流量置为0
        if (AccModeSwitcher.isCellularMode(accMode ?: -1)
            && !hasNetworkChangedToCellular()
            && originCellTrafficSize < TRAFFIC_CORRECTION_THRESHOLD
            && originCellTrafficSize > 0
        ) {
            return 0L
        }

        // 用总的去减wifi和蜂窝流量
        var correctionTrafficSize = originTotalTrafficSize - (originWifiTrafficSize + originCellTrafficSize)
        // 以下条件同时满足时，差值补到蜂窝流量上:
        // 1、correctionTrafficSize > 0
        // 2、correctionTrafficSize 不超过总流量的1%
        // 3、wifi流量为0，蜂窝流量不为0
        if (correctionTrafficSize > 0
            && correctionTrafficSize <= originTotalTrafficSize / 100
            && originWifiTrafficSize == 0L
            && originCellTrafficSize > 0L
        ) {
            // Example: total 10000, wifi 0, cellular 9950 gives a difference of 50. That is no
            // more than 10000 / 100 = 100, so the result is 10000.
            return originCellTrafficSize + correctionTrafficSize
        }

        return originCellTrafficSize
    }

    /**
     * This method corrects when wifi is above zero, while the cellular method corrects only when
     * wifi is zero. So the difference can be added to the cellular count or the wifi count, never
     * both.
     */
    fun getFinalUiWifiTrafficSize(originTotalTrafficSize: Long, originWifiTrafficSize: Long, originCellTrafficSize: Long): Long {
        // 加速模式是WiFi, 加速过程中没有网络变化过为WiFi, WiFi流量不为0且小于阈值时，WiFi流量置为0
        if (AccModeSwitcher.isWifiMode(accMode ?: -1)
            && !hasNetworkChangedToWifi()
            && originWifiTrafficSize < TRAFFIC_CORRECTION_THRESHOLD
            && originWifiTrafficSize > 0
        ) {
            return 0L
        }

        // 用总的去减wifi和蜂窝流量
        var correctionTrafficSize = originTotalTrafficSize - (originCellTrafficSize + originWifiTrafficSize)
        // 以下条件同时满足时，差值补到wifi流量上:
        // 1、correctionTrafficSize > 0
        // 2、correctionTrafficSize 不超过总流量的1%
        // 3、wifi流量不为0
        if (correctionTrafficSize > 0
            && correctionTrafficSize <= originTotalTrafficSize / 100
            && originWifiTrafficSize > 0L
        ) {
            // Example: total 10000, wifi 6000, cellular 3950 gives a difference of 50, which is at
            // most 100, so the result is 6050.
            return originWifiTrafficSize + correctionTrafficSize
        }

        return originWifiTrafficSize
    }

    /**
     * A null networkChangeInfo gives false. Otherwise the text is split on commas, each entry on
     * underscores, and the second segment is checked against the set. For example, "a_1,b_4"
     * matches through "1".
     */
    fun hasNetworkChangedToCellular(): Boolean {
        // 表示蜂窝网络的类型值
        val networkTypes = setOf("1", "2", "3", "7")

        return networkChangeInfo?.split(",")?.let {
            if (it.isNotEmpty()) {
                for (ele in it) {
                    val arr = ele.split("_")
                    // Entries without an underscore have no second segment and are skipped.
                    if (arr.size < 2) continue
                    if (networkTypes.contains(arr[1])) {
                        // let is inline, so this return exits hasNetworkChangedToCellular itself,
                        // not just the lambda.
                        return true
                    }
                }
            }
            false
        } ?: false
    }

    fun hasNetworkChangedToWifi(): Boolean {
        return networkChangeInfo?.split(",")?.let {
            if (it.isNotEmpty()) {
                for (ele in it) {
                    val arr = ele.split("_")
                    if (arr.size < 2) continue
                    // Only "4" counts as wifi here. For "a_1,b_4" this method and the cellular
                    // check both return true.
                    if (arr[1] == "4") {
                        return true
                    }
                }
            }
            false
        } ?: false
    }

    /**
     * Only the app's id, name and package name are printed. The truly fields, makeDelays, speed
     * IPs and recommendClbKey are left out.
     */
    override fun toString(): String {
        return "AccSummary(accStartTime=$accStartTime, accStopTime=$accStopTime, accClbKey=$accClbKey, " +
                "accMode=$accMode, accUiMode=$accUiMode, " +
                "accAppInfo=(appId=${accAppInfo?.appId}, appName=${accAppInfo?.appName}, packageName=${accAppInfo?.packageName}), " +
                "trafficRecordList=$trafficRecordList, accBeforeDelayList=$accBeforeDelayList, accAfterDelayList=$accAfterDelayList, " +
                "auxChannelDelayList=$auxChannelDelayList, reduceLagCount=$reduceLagCount, networkChangeInfo=$networkChangeInfo)"
    }
}
