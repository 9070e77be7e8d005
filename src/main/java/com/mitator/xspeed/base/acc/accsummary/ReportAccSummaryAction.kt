/*
 * Sends acceleration summary reports once an ip-to-location map is available. Each AccSummary
 * produces one reportSpeed call with its metrics, line names and traffic figures. All summaries
 * are then aggregated into one reportSpeedOther call for other-app traffic. Finally each summary's
 * traffic records are uploaded in chunks. The location map is only read, to label IPs in the
 * traffic strings.
 */
package com.mitator.xspeed.base.acc.accsummary

import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import unnamed.JsonUtil
import unnamed.ReportSender
import unnamed.UrlUtils

internal class ReportAccSummaryAction(
    private val accSummaryList: List<AccSummary>,
    private val totalAccTime: Long,
    private val accSummaryId: Long
) : Function1<HashMap<String, String>, Unit> {
    override fun invoke(ipLocationMap: HashMap<String, String>) {
        // The report is sent from inside the lambda, one per summary, in list order.
        accSummaryList.map { accSummary ->
            val gameAccClbName = AccLineParserHelper.getAccClbName(
                accSummary.accClbKey.orEmpty(),
                accSummary.accAppInfo?.appId.orEmpty()
            )
            val gameRecommendClbName = AccLineParserHelper.getAccClbName(
                accSummary.recommendClbKey.orEmpty(),
                accSummary.accAppInfo?.appId.orEmpty()
            )
            // Indicator, total-traffic and per-IP traffic values all come from
            // AccSummaryReportRepository for this summary; gameTotalTrafficSize supplies total,
            // tcp and udp below.
            val finalIndicatorInfo = AccSummaryReportRepository.getIndicatorInfo(accSummary)
            val gameTotalTrafficSize = AccSummaryReportRepository.getGameTotalTrafficSize(accSummary)
            val gameIpTrafficInfoInfo = AccSummaryReportRepository.getGameIpTrafficInfoInfo(accSummary)

            val gameReportParam = HashMap<String, String>().apply {
                // totalTime and summaryId are the same for every summary in the batch, which ties
                // the per-game reports and the other-app report together.
                put("totalTime", totalAccTime.toString())
                put("summaryId", accSummaryId.toString())
                put("acc_start_time", accSummary.accStartTime.toString())
                put("game_appid", accSummary.accAppInfo?.appId.orEmpty())
                put("gameName", accSummary.accAppInfo?.packageName.orEmpty())
                // isApp is "0" for per-game reports and "1" for the aggregate other-app report.
                put("isApp", "0")
                put("acc_speed_mode", accSummary.accUiMode.toString())
                put("actual_acc_speed_mode", accSummary.accMode.toString())
                put("speedDelay", finalIndicatorInfo.accAfterAvgDelay.toString())
                // Joins the two lag counts with an underscore, e.g. 3 and 2 give "3_2".
                put("reduceTimes", "${accSummary.reduceLagCount}_${accSummary.trulyReduceLagCount}")
                put("acc_stop_time", accSummary.accStopTime.toString())
                put("clbName", gameAccClbName)
                put("speed_ip", accSummary.speedIp.orEmpty())
                put("reduceLatency", finalIndicatorInfo.reduceDelay.toString())
                put("stability", UrlUtils.encodeUrlComponent(finalIndicatorInfo.stability))
                put("appTraffic", gameTotalTrafficSize.total.toString())
                // The displayed wifi and cell sizes are computed by AccSummary from total, tcp and
                // udp, while the origin fields carry tcp and udp unchanged.
                put("wifiTraffic", accSummary.getFinalUiWifiTrafficSize(gameTotalTrafficSize.total, gameTotalTrafficSize.tcp, gameTotalTrafficSize.udp).toString())
                put("originWifiTraffic", gameTotalTrafficSize.tcp.toString())
                put("cellTraffic", accSummary.getFinalUiCellTrafficSize(gameTotalTrafficSize.total, gameTotalTrafficSize.tcp, gameTotalTrafficSize.udp).toString())
                put("originCellTraffic", gameTotalTrafficSize.udp.toString())
                // The top-traffic strings use the location map to label IPs; isOtherApp=false
                // selects the per-game field layout.
                put("ipTraffic", AccSummaryReportRepository.formatTop20Traffic(gameIpTrafficInfoInfo, ipLocationMap, isOtherApp = false))
                put("udpTraffic", AccSummaryReportRepository.formatTop10UdpTraffic(gameIpTrafficInfoInfo, ipLocationMap, isOtherApp = false))
                put("networkChangeInfo", accSummary.networkChangeInfo.orEmpty())
                put("recommendClb", gameRecommendClbName)
                put("originSpeedDelay", accSummary.trulyAccAfterAvgDelay.toString())
                put("originReduceLatency", accSummary.trulyReduceDelay.toString())
                put("originStability", UrlUtils.encodeUrlComponent(accSummary.trulyStability))
                put("group_ip", accSummary.speedIpList.orEmpty())
                put("make_delays", accSummary.makeDelays)
            }
            ReportSender.reportSpeed(gameReportParam)
        }
        val otherAppTotalTrafficSize = AccSummaryReportRepository.getOtherAppTotalTrafficSize(accSummaryList)
        val otherIpTrafficInfoInfo = AccSummaryReportRepository.getOtherIpTrafficInfoList(accSummaryList)
        // ifEmpty guarantees at least one element, so with no start times the reported value is 0;
        // e.g. start times [500, null, 300] give 300.
        val accSummaryStartCollection = accSummaryList.mapNotNull { it.accStartTime }.ifEmpty { listOf(0L) }
        val minAccStartTime = accSummaryStartCollection.min() ?: 0L
        val accSummaryStopCollection = accSummaryList.mapNotNull { it.accStopTime }.ifEmpty { listOf(0L) }
        // Likewise this takes the latest stop time, e.g. [900, 700] gives 900, or 0 when none are
        // set.
        val maxAccStopTime = accSummaryStopCollection.max() ?: 0L
        val otherReportParam = HashMap<String, String>().apply {
            put("totalTime", totalAccTime.toString())
            put("summaryId", accSummaryId.toString())
            put("acc_start_time", minAccStartTime.toString())
            put("acc_stop_time", maxAccStopTime.toString())
            put("isApp", "1")
            put("appTraffic", otherAppTotalTrafficSize.total.toString())
            // The wifi and cell display sizes for other apps are computed across the whole summary
            // list, not per summary.
            put("wifiTraffic", AccSummaryReportRepository.getFinalUiWifiTrafficSize(accSummaryList, otherAppTotalTrafficSize.total, otherAppTotalTrafficSize.tcp, otherAppTotalTrafficSize.udp).toString())
            put("originWifiTraffic", otherAppTotalTrafficSize.tcp.toString())
            put("cellTraffic", AccSummaryReportRepository.getFinalUiCellTrafficSize(accSummaryList, otherAppTotalTrafficSize.total, otherAppTotalTrafficSize.tcp, otherAppTotalTrafficSize.udp).toString())
            put("originCellTraffic", otherAppTotalTrafficSize.udp.toString())
            put("ipTraffic", AccSummaryReportRepository.formatTop20Traffic(otherIpTrafficInfoInfo, ipLocationMap, isOtherApp = true))
            put("udpTraffic", AccSummaryReportRepository.formatTop10UdpTraffic(otherIpTrafficInfoInfo, ipLocationMap, isOtherApp = true))
        }
        ReportSender.reportSpeedOther(otherReportParam)
        // Runs after both reports: each summary's traffic records are serialized to JSON and
        // passed to the chunked upload, keyed by summaryId and that summary's start time.
        accSummaryList.forEach {
            AccSummaryReportRepository.reportSpeedTrafficInfoInChunks(accSummaryId, it.accStartTime, JsonUtil.toJson(it.trafficRecordList))
        }
    }
}
