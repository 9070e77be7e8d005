/*
 * Turns cloud-supplied proxy server strings into MutiProxyNewIpConfig objects and checks whether a
 * host string is acceptable. parseClbIndexAndIPList splits a comma list and passes each piece to
 * parseClbIndexAndIP. That function removes an optional index before the underscore and hands the
 * rest to parseClbIPByString for the ip:port split.
 */
package com.mitator.xspeed.acc.config

import android.text.TextUtils
import unnamed.IpAddressUtils
import unnamed.MutiProxyNewIpConfig
import unnamed.NumberParser

/**
 * Accepts a non-empty string that is either an IP address or contains ".ino."; an empty string is
 * rejected before any other check.
 */
fun AccConfig.isValidSvrFromCloud(svr: String): Boolean {
    return if (!TextUtils.isEmpty(svr)) {
        if (!IpAddressUtils.isIpAddress(svr)) {
            svr.contains(".ino.")
        } else {
            true
        }
    } else {
        false
    }
}

// 格式：ip:port
fun AccConfig.parseClbIPByString(
    manIndex: Int,
    multiProxySvr: String
): MutiProxyNewIpConfig? {
    val tmp: MutiProxyNewIpConfig?
    val strTmp = multiProxySvr.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
    if (strTmp.size < 2) {
        tmp = null
    } else {
        tmp = MutiProxyNewIpConfig()
        tmp.index = manIndex
        tmp.proxyIp = strTmp[0]
        tmp.proxyPort = strTmp[1].toInt()
    }
    return tmp
}

// 格式：index_ip:port 或 ip:port
fun AccConfig.parseClbIndexAndIP(multiProxySvr: String): MutiProxyNewIpConfig? {
    return if (TextUtils.isEmpty(multiProxySvr) || !multiProxySvr.contains("_")) {
        parseClbIPByString(0, multiProxySvr)
    } else {

        var strTmp = multiProxySvr.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()
        parseClbIPByString(
            NumberParser.parseInt(NumberParser.getSafeValueFromArray(strTmp, 0, ""), 0),
            NumberParser.getSafeValueFromArray(strTmp, 1, "")
        )
    }
}
// 多个配置以","分隔
fun AccConfig.parseClbIndexAndIPList(multiProxySvr: String?): List<MutiProxyNewIpConfig> {
    val dataList = ArrayList<MutiProxyNewIpConfig>()

    if (TextUtils.isEmpty(multiProxySvr)) {
        return dataList
    }  else if(multiProxySvr!!.contains(",")){

        var strTmp = multiProxySvr.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        // One try wraps the whole loop, so a bad port stops parsing: entries added before it are
        // kept and later ones are lost.
        try {
            var mutiProxyNewIpConfig: MutiProxyNewIpConfig?=null;
            for(it in strTmp.iterator())
            {
                mutiProxyNewIpConfig=parseClbIndexAndIP(it)
                if(mutiProxyNewIpConfig!=null)
                {
                    dataList.add(mutiProxyNewIpConfig)
                }

            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    } else
    {
        // This single-entry branch has no try, so a non-numeric port throws to the caller.
        var mutiProxyNewIpConfig=parseClbIndexAndIP(multiProxySvr)
        if(mutiProxyNewIpConfig!=null)
        {
            dataList.add(mutiProxyNewIpConfig)
        }
    }
    return dataList
}
