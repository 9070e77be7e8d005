/*
 * Supplies the international media screens with their region list, remembered regions, guide flags
 * and accelerate start and stop results. getRegionList turns the line manager's callback into a
 * suspending call, then maps each country line into a RegionInfo that carries its measured delay.
 * The region and guide methods pass straight through to IntlMediaPreferences. startAccelerate and
 * stopAccelerate wait 100 ms and then return a Result, so callers handle success and failure the
 * same way as for the region list.
 */
package com.mitator.xspeed.base.intlmedia.repository

import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import com.mitator.xspeed.base.intlmedia.utils.IntlMediaPreferences
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.AccCountryLineInfo
import unnamed.RegionInfo
import unnamed.ServiceTypeKeys

class IntlMediaRepository {

    /**
     * Builds display regions for the service's line key. Exceptions thrown in this coroutine, other
     * than cancellation, are returned as Result.failure instead of propagating.
     */
    suspend fun getRegionList(serviceType: ServiceType = ServiceType.NETFLIX): Result<List<RegionInfo>> {
        return try {
            // The same line key is used for both the selected-line callback and the shown-lines
            // lookup.
            val s = ServiceTypeKeys.lineKeyOf(serviceType)
            // Prefer the shown country lines; fall back to the selected line, else an empty list
            val countryLineList = suspendCancellableCoroutine<List<AccCountryLineInfo>> { continuation ->
                AccCountryLineManager.getSelectAccClbInfo(s) { selectMedia ->
                    val list = AccCountryLineManager.getAccCountryLineShowInfo(s)
                    // The shown lines are read only after the selected line has been delivered.
                    // Each branch resumes exactly once. If the callback never fires, the coroutine
                    // stays suspended until it is cancelled.
                    if (list.isNotEmpty()) {
                        continuation.resume(list)
                    } else if (selectMedia != null) {
                        continuation.resume(listOf(selectMedia))
                    } else {
                        continuation.resume(emptyList())
                    }
                }
            }

            val regionList = countryLineList.map { bean ->
                val ip = bean.clbKey ?: ""
                val rtt = AccCountryLineManager.getAccLineRealDelay(ip)
                RegionInfo(
                    clbKey = bean.clbKey ?: "",
                    dstId = bean.lineList?.firstOrNull()?.dstId ?: 0,
                    dstName = AccLineParserHelper.getLineName(bean.clbName ?: ""),
                    iconUrl = bean.iconUrl ?: "",
                    latency = if (rtt > 0) "${rtt}ms" else "--",
                    latencyValue = rtt,
                    isRecommend = bean.isRecommend,
                    speedIp = bean.noAccSpeedIp,
                    speedPort = bean.noAccSpeedPort
                )
            }
            Result.success(regionList)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getLastNetflixRegion(): String? {
        return IntlMediaPreferences.getNetflixRegion()
    }

    suspend fun saveNetflixRegion(regionId: String) {
        IntlMediaPreferences.setNetflixRegion(regionId)
    }

    suspend fun getLastSpotifyRegion(): String? {
        return IntlMediaPreferences.getSpotifyRegion()
    }

    suspend fun saveSpotifyRegion(regionId: String) {
        IntlMediaPreferences.setSpotifyRegion(regionId)
    }

    suspend fun shouldShowSpotifyAccelerateGuide(): Boolean {
        return IntlMediaPreferences.shouldShowSpotifyAccGuide()
    }

    suspend fun markSpotifyAccelerateGuideShown() {
        IntlMediaPreferences.markSpotifyAccGuideNeverShow()
    }

    suspend fun shouldShowSpotifyGuide(): Boolean {
        return IntlMediaPreferences.shouldShowSpotifyGuide()
    }

    suspend fun markSpotifyGuideShown() {
        IntlMediaPreferences.markSpotifyGuideShown()
    }

    suspend fun startAccelerate(regionId: String): Result<Boolean> {
        return try {
            // Result.failure comes only from an exception thrown during the 100 ms delay, such as
            // cancellation, because that exception is caught as an Exception.
            delay(100)
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun stopAccelerate(): Result<Boolean> {
        return try {
            // Mirrors startAccelerate: it waits 100 ms and reports success unless the wait throws.
            delay(100)
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
