/*
 * Reads the JSON from MnaSpecialAction.getPubgJson() into PubgmData and applies it in three ways:
 * VpnComm redirect, direct and block settings, VpnService.Builder routes and DNS servers, and
 * concurrent DNS checks. The only state shared between the methods is the supportPreDownload flag.
 * Each method re-parses the JSON on every call and returns early, doing nothing or returning an
 * empty list, when the flag is false or parsing yields null.
 */
package com.mitator.xspeed.base.acc.predownload

import android.net.VpnService
import com.mitator.xspeed.api.tools.MnaDns
import com.mitator.xspeed.base.init.special.MnaSpecialAction
import com.mitator.xspeed.core.MnaContext
import com.talrolor.mnavpncomm.wrapper.VpnComm
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.IpAddressUtils
import unnamed.JsonUtil
import unnamed.LogHelper
import unnamed.PubgmData

object VPNConfigForGameResDownload {
    private val TAG = "PREDL:::VPNConfigForGameResDownload"
    private val ALL_DIRECT = "0.0.0.0/0"

    /**
     * Set from outside this object; while it is false, all three methods return before reading any
     * config.
     */
    var supportPreDownload = false


    fun updateVPNConfigAndStartServer() {
        LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer supportPreDownload:${supportPreDownload}")
        if (supportPreDownload == false) {
            return
        }

        LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer start setDownloadRedirectConfig")
        val proxyConfig =
            JsonUtil.GsonInstance.fromJson(MnaSpecialAction.getPubgJson(), PubgmData::class.java)
        if (proxyConfig == null) {
            LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer start PubgmData is bad")
            return
        }
        VpnComm.setDownloadRedirectConfig(".*", proxyConfig.localServer, "/")
        VpnComm.setDirectAddresses(ALL_DIRECT)
        VpnComm.setDirectPorts(proxyConfig.directPorts)
        VpnComm.setDnsResolver(proxyConfig.dnsResolver)
        // Keeps VpnComm.setBlockAddresses from ever being called with an empty string.
        if (proxyConfig.blocks.length > 0) {
            VpnComm.setBlockAddresses(proxyConfig.blocks)
        }
        LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer set direct ports:${proxyConfig.directPorts}")
        LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer set bs:${proxyConfig.blocks}")
        LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer set VPN Resolver:${proxyConfig.dnsResolver}")
    }

    fun setDns(builder: VpnService.Builder) {
        LogHelper.logVerbose("$TAG, setDns start supportPreDownload:${supportPreDownload}")
        if (supportPreDownload == false) {
            return
        }

        LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer start setDns")
        val proxyConfig =
            JsonUtil.GsonInstance.fromJson(MnaSpecialAction.getPubgJson(), PubgmData::class.java)
        if (proxyConfig == null) {
            LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer setDns start PubgmData is bad")
            return
        }

        val addRoutes = arrayListOf<String>()
        val addRoutesArray = proxyConfig.addRoute.split(";")
        for (addRoute in addRoutesArray) {
            if (addRoute.isNotEmpty()) {
                addRoutes.add(addRoute)
            }
        }
        for (addRoute in addRoutes) {
            // Entries that fail isValidIp get no route here but stay in addRoutes, which the DNS
            // loop below checks before adding routes.
            if (IpAddressUtils.isValidIp(addRoute)) {
                builder.addRoute(addRoute, 32)
                LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer setDns add 1 route:$addRoute")
            }
        }

        val configuredDns = arrayListOf<String>()
        val addDnsArray = proxyConfig.addDnsServer.split(";")
        for (ip in addDnsArray) {
            if (ip.isNotEmpty()) {
                configuredDns.add(ip)
            }
        }

        val dns = arrayListOf<String>()

        val all = MnaDns.getSystemDnsServers(MnaContext.getAppContext())
        LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer setDns get system dns servers:${all}")

        // When the flag is 1, system DNS servers go in first, so they come before configured ones
        // in the builder.
        if (proxyConfig.isAddCurNetDnsServer == 1) {
            for (ip in all) {
                if (IpAddressUtils.isValidDnsServer(ip)) {
                    dns.add(ip)
                    LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer setDns get cur net dns 1 server:$ip, from servers:${all}")
                }
            }
        }

        // Configured servers are appended only when isValidIp accepts them and they are not
        // already present.
        for (ip in configuredDns) {
            if (IpAddressUtils.isValidIp(ip)) {
                if (!dns.contains(ip)) {
                    dns.add(ip)
                }
            }
        }
        // Fallback for when no system server passed isValidDnsServer and no configured server was
        // valid: the first system server is tried with the looser isValidIp check instead.
        if (proxyConfig.isAddCurNetDnsServer == 1 && dns.isEmpty() && all.isNotEmpty()) {
            if (IpAddressUtils.isValidIp(all[0])) {
                dns.add(all[0])
                LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer setDns get cur net dns 2 server:${all[0]}, from servers:${all}")
            }
        }

        for (ip in dns) {
            if (IpAddressUtils.isValidIp(ip)) {
                builder.addDnsServer(ip)
                LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer setDns add dns server:$ip")
                // Each DNS server gets a /32 host route unless addRoutes already lists it, so an
                // address is routed once.
                if (!addRoutes.contains(ip)) {
                    builder.addRoute(ip, 32)
                    LogHelper.logVerbose("$TAG, updateVPNConfigAndStartServer setDns add 2 route:$ip")
                }
            }
        }

        builder.addSearchDomain("")
    }

    /**
     * supervisorScope keeps a failing check from cancelling its sibling checks or the caller.
     */
    suspend fun checkDns(timeoutMs: Long): List<DnsChecker.DnsCheckResult> = supervisorScope {
        LogHelper.logVerbose("$TAG, checkDns start supportPreDownload:${supportPreDownload}, timeoutMs:$timeoutMs")
        if (supportPreDownload == false) {
            return@supervisorScope listOf()
        }

        LogHelper.logVerbose("$TAG, checkDns start setDownloadRedirectConfig")
        val proxyConfig =
            JsonUtil.GsonInstance.fromJson(MnaSpecialAction.getPubgJson(), PubgmData::class.java)
        if (proxyConfig == null) {
            LogHelper.logVerbose("$TAG, checkDns PubgmData is null")
            return@supervisorScope listOf()
        }

        // dnsResolver holds '_'-separated entries of the form "a#b"; an entry without exactly one
        // '#' is skipped, so "a#b_c" starts one check and drops "c".
        val dnsArray= proxyConfig.dnsResolver.split("_")
        val all = MnaDns.getSystemDnsServers(MnaContext.getAppContext())
        // The first system DNS server goes to every check; an empty string is used when the system
        // reports none.
        val mnaDns = all.firstOrNull() ?: ""

        val deferredChecks = mutableListOf<Deferred<DnsChecker.DnsCheckResult>>()
        for (dnsServer in dnsArray) {
            val parts = dnsServer.split("#")
            val deferred = if (parts.size == 2) {
                async {
                    DnsChecker.checkSuspend(parts[0], mnaDns, parts[1], timeoutMs)
                }
            } else null

            deferred?.let { deferredChecks.add(it) }
        }

        // On timeout keep the checks that already finished and cancel the rest
        val results = withTimeoutOrNull(timeoutMs) {
            // The total wait for all checks is capped by timeoutMs, and each check also receives
            // timeoutMs. CancellationException is rethrown so that a timeout reaches
            // withTimeoutOrNull, which then returns null; any other failure just drops that
            // check's result.
            deferredChecks.mapNotNull {
                try {
                    it.await()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
            }
        } ?: run {
            deferredChecks.mapNotNull { deferred ->
                if (deferred.isCompleted) {
                    // A check that completed by throwing also throws from await here, so it is
                    // left out.
                    try {
                        deferred.await()
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    deferred.cancel()
                    null
                }
            }
        }

        LogHelper.logVerbose("$TAG, checkDns completed, results size:${results.size}")
        for (result in results) {
            LogHelper.logVerbose("$TAG, checkDns result:$result")

        }

        // Results keep the order of the well-formed dnsResolver entries, minus any that failed or
        // had not finished.
        results
    }
}
