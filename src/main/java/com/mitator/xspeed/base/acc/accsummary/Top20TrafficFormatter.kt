/*
 * Formats one IpTrafficInfo as an underscore-joined string for the top-traffic report fields,
 * choosing the field order by isOtherApp and taking the location from the ip-to-location map.
 */
package com.mitator.xspeed.base.acc.accsummary

import unnamed.IpTrafficInfo

/**
 * 将单条 IP 流量信息格式化为以 "_" 分隔的字符串
 */
internal class Top20TrafficFormatter(
    val isOtherApp: Boolean,
    val ipLocationMap: HashMap<String, String>
) : Function1<IpTrafficInfo, CharSequence> {
    override fun invoke(info: IpTrafficInfo): CharSequence {
        // Builds the shared tail of eleven fields; null values become empty strings, while
        // connectCount, duration and lossCount are inserted without a fallback.
        val trafficDetail = "${info.localPort() ?: ""}" +
                "_${info.protocol() ?: ""}" +
                "_${info.remotePort() ?: ""}" +
                "_${info.networkType() ?: ""}" +
                "_${info.upBytes() ?: ""}" +
                "_${info.downBytes() ?: ""}" +
                "_${info.packetCount() ?: ""}" +
                "_${info.recordTime() ?: ""}" +
                "_${info.connectCount()}" +
                "_${info.duration()}" +
                "_${info.lossCount()}"
        // The other-app layout is ip_package_location_appName_total_domains_tail and the game
        // layout is ip_total_location_domains_tail; domains are joined with "#", e.g. [a.com,
        // b.com] gives "a.com#b.com".
        return if (isOtherApp) {
            "${info.ip() ?: ""}" +
                    "_${info.packageName() ?: ""}" +
                    "_${AccSummaryReportRepository.getLocationInfoWithIp(info, ipLocationMap)}" +
                    "_${info.appName() ?: ""}" +
                    "_${info.totalTraffic()}" +
                    "_${info.domainList()?.joinToString("#") ?: ""}" +
                    "_$trafficDetail"
        } else {
            "${info.ip() ?: ""}" +
                    "_${info.totalTraffic()}" +
                    "_${AccSummaryReportRepository.getLocationInfoWithIp(info, ipLocationMap)}" +
                    "_${info.domainList()?.joinToString("#") ?: ""}" +
                    "_$trafficDetail"
        }
    }
}
