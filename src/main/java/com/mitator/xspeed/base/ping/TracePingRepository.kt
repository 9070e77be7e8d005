/*
 * Keeps the ordered endpoint list shown to observers, with hosts marked as traced ahead of the
 * endpoints configured by TracePingExtrasProvider. Traced hosts are stored in private
 * SharedPreferences as one semicolon-joined string and reloaded in init. The mark and unmark
 * methods update both lists, post the list and rewrite the stored string. The companion exposes
 * the delay thresholds, maps IPs to PingLocation values and tests for private IPv4 prefixes.
 */
package com.mitator.xspeed.base.ping

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.regex.Pattern
import unnamed.LogUtils

class TracePingRepository(context: Context) {

    private val cachedTracedHostsPreferences: SharedPreferences = context.applicationContext.getSharedPreferences(
        CACHED_TRACED_HOSTS_PREFERENCE_NAME, Context.MODE_PRIVATE)
    private val endPoints: ArrayList<EndPoint> = ArrayList()
    private val _endPointsObservable = MutableLiveData<List<EndPoint>>()
    val endPointsObservable: LiveData<List<EndPoint>> = _endPointsObservable
    private val tracedHosts: ArrayList<String> = ArrayList()

    /**
     * Cached hosts go in first and configured endpoints are appended after them; hosts that
     * EndPoint.fromHost rejects stay in tracedHosts but get no endpoint.
     */
    init {
        tracedHosts.addAll(getCachedTracedHosts())
        endPoints.addAll(tracedHosts.map { host2EndPoint(it) }.filterNotNull())
        endPoints.addAll(endpoints)
        _endPointsObservable.postValue(endPoints)
    }

    companion object {
        private val INTRANET_IP_PATTERN: Pattern = Pattern.compile("(^127\\.)|(^10\\.)|(^172\\.1[6-9]\\.)|(^172\\.2[0-9]\\.)|(^172\\.3[0-1]\\.)|(^192\\.168\\.)")
        private const val CACHED_TRACED_HOSTS_PREFERENCE_NAME = "MnaTracedHosts"
        private const val CACHED_TRACED_HOSTS_KEY = "tracedHosts"
        private const val TRACED_HOST_SPLITTER = ";"
        /**
         * Lazy, so the provider value is fetched and logged once per process, while endpoints
         * below is a getter that logs on every read.
         */
        val delayLevels: DelayLevels by lazy {
            val delayLevels = TracePingExtrasProvider.delayLevels
            LogUtils.e("delayLevels: $delayLevels")
            delayLevels
        }
        val avgDelayLevels: DelayLevels by lazy {
            val avgDelayLevels = TracePingExtrasProvider.avgDelayLevels
            LogUtils.e("avgDelayLevels: $avgDelayLevels")
            avgDelayLevels
        }
        val endpoints : List<EndPoint>
            get() {
                val endPoints = TracePingExtrasProvider.endPoints
                LogUtils.e("endPoints: ${endPoints.toTypedArray().contentToString()}")
                return endPoints
            }


        /**
         * Example: for ["a", "", "b"], ipTable is [0, 2] and validIps is ["a", "b"]; the two
         * returned locations land at indices 0 and 2, and index 1 stays InvalidLocation. A null
         * result, or a count that differs from validIps, yields InvalidLocation for every slot.
         */
        fun getAttributions(ips: List<String>): List<PingLocation> {
            val ipTable = ArrayList<Int>(ips.size)
            val validIps = ArrayList<String>()
            ips.forEachIndexed { index, s ->
                if (s.isNotEmpty()) {
                    ipTable.add(index)
                    validIps.add(s)
                }
            }
            val resolvedLocations = Array<PingLocation>(ips.size) { PingLocation.InvalidLocation }
            val attributions = AttributionsProvider.getAttributions(validIps) ?: return resolvedLocations.toList()
            if (ipTable.size != attributions.size)
                return resolvedLocations.toList()
            attributions.forEachIndexed { index, s ->
                resolvedLocations[ipTable[index]] = s
            }
            return resolvedLocations.toList()
        }

        fun isIntranetIp(ip: String): Boolean = INTRANET_IP_PATTERN.matcher(ip).find()
    }

    private fun cacheTracedHosts() {
        cachedTracedHostsPreferences.edit()
            .putString(CACHED_TRACED_HOSTS_KEY, TextUtils.join(TRACED_HOST_SPLITTER, tracedHosts))
            .apply()
    }

    private fun getCachedTracedHosts(): List<String> {
        return cachedTracedHostsPreferences.getString(CACHED_TRACED_HOSTS_KEY, "")!!
            .split(TRACED_HOST_SPLITTER)
    }

    private fun host2EndPoint(host: String): EndPoint? = EndPoint.fromHost(host)

    /**
     * Returns false with no change when no endpoint can be built; otherwise both lists gain the
     * entry at index 0.
     */
    fun markHostTraced(hostname: String): Boolean {
        val endPoint = host2EndPoint(hostname) ?: return false
        tracedHosts.add(0, hostname)
        endPoints.add(0, endPoint)
        _endPointsObservable.postValue(endPoints)
        cacheTracedHosts()
        return true
    }

    /**
     * The result reports only the hostname removal, but the list is posted and the cache rewritten
     * either way.
     */
    fun unmarkHostTraced(hostname: String): Boolean {
        val result = tracedHosts.remove(hostname)
        endPoints.remove(host2EndPoint(hostname))
        _endPointsObservable.postValue(endPoints)
        cacheTracedHosts()
        return result
    }
}
