/*
 * Fills AccConfig's speed server fields from its speedSvr string and turns a multi-proxy string
 * into a list of MutiProxyNewIpConfig. parseSpeedInfo resolves the host through MnaDns before it
 * stores the address and port. parseMutiProxyNewIP is a plain function that keeps no state and
 * returns either every entry or null.
 */
package com.mitator.xspeed.acc.config

import com.mitator.xspeed.api.tools.MnaDns
import unnamed.LogHelper
import unnamed.MutiProxyNewIpConfig

fun AccConfig.parseSpeedInfo() {
    // Nothing changes unless speedSvr contains a colon and splits into at least two non-empty
    // pieces.
    if (speedSvr == null) return
    if (speedSvr!!.contains(":")) {
        val strTmp = speedSvr!!.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
        if (strTmp.size < 2) {
            return
        }
        try {
            // speedDomain is stored before the lookup, so it keeps the new host even when
            // resolution gives null or empty and speedIp and speedPort stay as they were.
            if (isValidSvrFromCloud(strTmp[0])) {
                speedDomain = strTmp[0]

                val ip = MnaDns.getDomainFirstIp(speedDomain, priority.toString())
                if (null != ip && !ip.isEmpty()) {
                    speedIp = ip
                    // speedIp is already assigned when toInt runs, so a non-numeric port leaves
                    // the new IP paired with the old port.
                    speedPort = strTmp[1].toInt()
                }

            } else {
                speedIp = "0.0.0.0"
                speedPort = 0
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

// 格式：index_ip:port，多个以";"分隔
fun parseMutiProxyNewIP(mutiProxyNewIPString: String): List<MutiProxyNewIpConfig>? {
    LogHelper.logDebug("mutiProxyNewIP:${mutiProxyNewIPString}")
    // "0:0" in any letter case is treated as no configuration and returns null.
    if (mutiProxyNewIPString.isEmpty() || mutiProxyNewIPString.equals("0:0", true)) return null
    try {
        val mutiProxyNewIpConfigArrayStr = mutiProxyNewIPString.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        // An input made only of separators, such as ";;", leaves no pieces and falls through to
        // null.
        if (mutiProxyNewIpConfigArrayStr.isNotEmpty()) {
            val mutiProxyNewIpConfigList = ArrayList<MutiProxyNewIpConfig>()
            for (mutiProxyNewIpConfigStr in mutiProxyNewIpConfigArrayStr) {
                val mutiProxyNewIpArrayStr = mutiProxyNewIpConfigStr.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (mutiProxyNewIpArrayStr.size < 2) {
                    return null
                }
                val ip = mutiProxyNewIpArrayStr[1].split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (ip.size < 2) {
                    return null
                }
                val mutiProxyNewIpConfig = MutiProxyNewIpConfig().also {
                    it.index = mutiProxyNewIpArrayStr[0].toInt()
                    it.proxyIp = ip[0]
                    it.proxyPort = ip[1].toInt()
                }
                mutiProxyNewIpConfigList.add(mutiProxyNewIpConfig)

                LogHelper.logDebug("parseMutiProxyNewIP mutiProxyNewIpConfig:${mutiProxyNewIpConfig}")
            }
            return mutiProxyNewIpConfigList
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return null
}
