/*
 * Resolves a domain to one IP address, optionally bound to a given Network. HTTPDNS is used first
 * either always (the HTTPDNS variant) or when the caller's appid appears in a semicolon-separated
 * list kept in KeyValueStore. When HTTPDNS is skipped or returns no address, resolution falls back
 * to IpAddressUtils, using the network's net id when a network is supplied. It also reads the
 * device's configured DNS servers.
 */
package com.mitator.xspeed.api.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.SystemProperties
import android.text.TextUtils
import com.zallalia.android.lib.utils.os.BuildUtils
import com.mitator.xspeed.core.MnaContext
import unnamed.HttpDnsResolver
import unnamed.IpAddressUtils
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkBinder

object MnaDns {

    /**
     * KeyValueStore key whose value is a semicolon-separated list of appids that should use
     * HTTPDNS; an empty or missing value turns HTTPDNS off.
     */
    const val KEY_CLOUD_IP_USE_HTTPDNS = "getIpFromHttpDns"

    /**
     * appid 在云端配置的名单中时先尝试从 HTTPDNS 获取 IP，否则使用系统 DNS。
     */
    fun getDomainFirstIp(domain: String?, appid: String?): String? {
        return getDomainFirstIpWithNetId(domain, appid, null)
    }

    fun getDomainFirstIpWithHttpDns(domain: String?, network: Network?): String? {
        // 使用 HTTPDNS
        val ipset = HttpDnsResolver.resolveOnNetwork(MnaContext.appContext, domain, network)
        LogHelper.logDebug("HTTPDNS ipset:$ipset,network:$network")
        // The first HTTPDNS address wins; an empty result falls through to system DNS below.
        if (ipset.ips.size > 0) {
            return ipset.ips.get(0)
        }
        return if (network == null) {
            IpAddressUtils.resolveFirstIp(domain)
        } else {
            IpAddressUtils.resolveFirstIpWithNetId(domain, NetworkBinder.getNetId(network))
        }
    }

    fun getDomainFirstIpWithNetId(domain: String?, appid: String?, network: Network?): String? {
        val getIpFromHttpDns = KeyValueStore.getString(KEY_CLOUD_IP_USE_HTTPDNS, "");
        if (!TextUtils.isEmpty(getIpFromHttpDns)) {
            // This is non-empty only if at least one segment between semicolons is non-empty, so a
            // value like ";;" skips HTTPDNS; for "a;;b;" it is "b".
            val lastElement = getIpFromHttpDns.split(";").reversed().find { it.isNotEmpty() } ?: ""

            if (lastElement.isNotEmpty()) {
                val appids = getIpFromHttpDns.split(";").filter { it.isNotEmpty() }
                // The appid must exactly match one of the non-empty segments, e.g. "a;;b;" gives
                // [a, b]; a null appid never matches and goes straight to system DNS.
                if (appids.contains(appid)) {
                    val ipset = HttpDnsResolver.resolveOnNetwork(MnaContext.appContext, domain, network)
                    LogHelper.logDebug("HTTPDNS ipset:$ipset,network:$network")
                    if (ipset.ips.size > 0) {
                        return ipset.ips.get(0)
                    }
                }
            }
        }
        // Without a network the default resolver is used; with one, the lookup is pinned to that
        // network's net id.
        return if (network == null) {
            IpAddressUtils.resolveFirstIp(domain)
        } else {
            IpAddressUtils.resolveFirstIpWithNetId(domain, NetworkBinder.getNetId(network))
        }
    }

    /**
     * Read system-configured DNS servers.
     *
     * - Uses [ConnectivityManager]; returns an empty list when it is unavailable.
     * - On API 23+ (M), uses the public [android.net.LinkProperties] API.
     * - Below API 23, falls back to reading the net.dns1–net.dns4 system
     *   properties via reflection, best-effort only.
     */
    fun getSystemDnsServers(context: Context): List<String> {
        val dnsList = mutableListOf<String>()

        try {
            // Any exception in the outer block is logged, and the method returns the servers
            // collected up to that point.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return dnsList

            // API 23+ : use public method
            if (BuildUtils.a.f() >= Build.VERSION_CODES.M) {
                val network = cm.activeNetwork
                val linkProps = cm.getLinkProperties(network)
                if (linkProps != null) {
                    for (dns in linkProps.dnsServers) {
                        // Addresses whose hostAddress is null are skipped.
                        dns.hostAddress?.let { dnsList.add(it) }
                    }
                }
            } else {
                // Below API 23: read net.dns1..net.dns4 through SystemProperties via reflection
                try {
                    val get = SystemProperties::class.java.getMethod("get", String::class.java)
                    for (i in 1..4) {
                        // The method is static, so the receiver is null; a non-String result
                        // becomes null and is skipped, as is a blank one.
                        val dns = get.invoke(null, "net.dns$i") as? String
                        if (!dns.isNullOrBlank()) {
                            dnsList.add(dns)
                        }
                    }
                } catch (e: Exception) {
                    LogHelper.logInfo("getSystemDnsServers: failed to read system properties: ${e.message}")
                }
            }

        } catch (e: Exception) {
            LogHelper.logInfo("getSystemDnsServers failed: ${e.message}")
        }

        return dnsList
    }
}
