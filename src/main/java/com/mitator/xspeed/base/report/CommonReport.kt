/*
 * Joins string lists and sends a domain DNS report. On a background executor it reads a
 * semicolon-separated domain list from stored config, resolves each domain to IPs and reports them
 * all as one map.
 */
package com.mitator.xspeed.base.report

import java.util.concurrent.ConcurrentHashMap
import unnamed.BackgroundExecutor
import unnamed.KeyValueStore as CloudPrefs
import unnamed.IpAddressUtils
import unnamed.LogHelper
import unnamed.ReportSender

object CommonReport {

    /**
     * splitChar goes only between items: ["a","b"] with "," gives "a,b", and a null or empty list
     * gives "".
     */
    fun getListString(strList: List<String>?, splitChar: String?): String {
        if (strList == null || strList.isEmpty()) {
            return ""
        }
        val strBuilder = StringBuilder()
        val count = strList.size
        for (i in 0 until count) {
            val str = strList[i]
            strBuilder.append(str)
            if (i != strList.size - 1) {
                strBuilder.append(splitChar)
            }
        }
        return strBuilder.toString()
    }

    fun parseDomainListAndReport() {
        BackgroundExecutor.getInstance().execute {
            /*可用域名Ip上报*/
            val domainStr: String = CloudPrefs.readConfig("domainLst", "")
            LogHelper.logDebug("parseDomainListAndReport domainStr:$domainStr")
            // An empty config value or "0" in any case means there is nothing to report.
            if (domainStr.isEmpty() || domainStr.equals("0", true)) {
                return@execute
            }
            // drop trailing empty entries after splitting on ';'
            val domain = domainStr.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            val domainIpMap = ConcurrentHashMap<String, String>()
            // Keys are 1-based, so "a.com;b.com" yields domain1=a.com_<ips> and
            // domain2=b.com_<ips>.
            var index = 1
            for (dest in domain) {
                val domainIpList = IpAddressUtils.getIpList(dest)
                LogHelper.logDebug("domainIpList:$domainIpList")
                domainIpMap["domain${index}"] = dest + "_" + getListString(domainIpList, ",")
                index++
            }
            ReportSender.reportDomainDns(domainIpMap)
        }
    }
}
