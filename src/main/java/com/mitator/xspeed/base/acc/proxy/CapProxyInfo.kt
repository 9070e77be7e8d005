/*
 * Holds proxy settings as strings and splits the proxy and freeProxy values, each written as
 * host:port, into an address part and a port part on demand. The validity checks call those
 * getters, so every check splits the current string again instead of caching a parsed result.
 */
package com.mitator.xspeed.base.acc.proxy

import android.text.TextUtils
import unnamed.IpAddressUtils
import unnamed.NumberParser

class CapProxyInfo {

    var proxy: String? = null
    var freeProxy: String? = null
    var mutisetId: String? = null
    var speedPort: String? = null
    var reportInfo: String? = null
    
    /**
     * 获取代理IP
     */
    val proxyIp: String get() {
        if (TextUtils.isEmpty(proxy)) return ""
        return NumberParser.getSafeValueFromArray(proxy!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), 0, "")
    }
    
    /**
     * 获取代理端口
     */
    val proxyPort: Int get() {
        if (TextUtils.isEmpty(proxy)) return 0
        return NumberParser.parseInt(
            NumberParser.getSafeValueFromArray(proxy!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), 1, ""))
    }

    /**
     * 获取免费代理IP
     */
    fun getFreeProxyIp(): String {
        return if (TextUtils.isEmpty(freeProxy)) ""
        else NumberParser.getSafeValueFromArray(
            freeProxy!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), 0, "")
    }

    /**
     * 获取免费代理端口
     */
    fun getFreeProxyPort(): Int {
        return if (TextUtils.isEmpty(freeProxy)) 0
        else NumberParser.parseInt(
            NumberParser.getSafeValueFromArray(freeProxy!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), 1, ""))
    }

    /**
     * 检查代理是否有效
     */
    fun isProxyValid(): Boolean {
        // Both parts must pass; an empty proxy makes proxyPort return 0, so it always fails here.
        return IpAddressUtils.isValidIp(proxyIp) && proxyPort > 0
    }

    /**
     * 检查免费代理是否有效
     */
    fun isFreeProxyValid(): Boolean {
        // Mirrors isProxyValid for freeProxy, so the two addresses are judged independently.
        return IpAddressUtils.isValidIp(getFreeProxyIp()) && getFreeProxyPort() > 0
    }

    override fun toString(): String {
        return "CapProxyInfo(proxy=$proxy, freeProxy=$freeProxy, speedPort=$speedPort, mutisetId=$mutisetId, reportInfo=$reportInfo)"
    }
}
