/*
 * Declares Retrofit endpoints for ad configuration, the ad entrance list and reward reporting, and
 * wraps each endpoint in callback-style helpers. The service is built once, against NetworkHost's
 * ad URL, when the object is first used. Config requests flow from fetchAdConfig through
 * requestAdConfig, which reports the request and reads ADManager.canShake, to postAdConfig, which
 * sends a JSON body through Base64Helper. The callbacks unwrap ContentHolder.content before
 * passing results on; the entrance callback also turns empty results into errors.
 */
package com.tencent.mocmna.base.ad.core.api

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.core.user.MnaUser
import com.tencent.mocmna.base.ad.core.ADManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.AsyncCallback
import unnamed.AdConfigRequest
import unnamed.AdEntranceConfig
import unnamed.AdRewardInfo
import unnamed.AdReporter
import unnamed.Base64Helper
import unnamed.ContentHolder
import unnamed.GameLogger
import unnamed.NetworkHost
import unnamed.Result2
import unnamed.ResultCallback2
import unnamed.RewardResponse
import unnamed.SplashAdConfig

object ADApi {
    /**
     * The base URL is read only once, when the service is built; a later change to NetworkHost's
     * URL does not reach this service.
     */
    private val apiService: ApiServiceForConfig = MnaNetWorkApi.createRetrofit(
        NetworkHost.getAdUrl()
    ).create(ApiServiceForConfig::class.java)

    /**
     * Resumes exactly once with a Result2 holding either the error code and message or the
     * response, which may be null. If neither callback fires, the coroutine stays suspended.
     */
    suspend fun fetchAdConfig(tag: String, scene: String): Result2<SplashAdConfig?> =
        suspendCoroutine { continuation ->
            requestAdConfig(tag, scene, object : AsyncCallback<SplashAdConfig?>() {
                override fun onError(errorCode: Int, errorMsg: String) {
                    super.onError(errorCode, errorMsg)
                    continuation.resume(Result2(errorCode, errorMsg))
                }

                override fun onSuccess(response: SplashAdConfig?) {
                    continuation.resume(Result2(response))
                }
            })
        }

    /**
     * The report is sent before the request and does not depend on its outcome.
     */
    fun requestAdConfig(tag: String, scene: String, callback: AsyncCallback<SplashAdConfig?>) {
        AdReporter.reportConfig(tag, scene)
        postAdConfig(scene, ADManager.canShake(), callback)
    }

    fun postAdConfig(
        scene: String,
        canShake: Boolean,
        callback: AsyncCallback<SplashAdConfig?>
    ) {
        val params = AdConfigRequest()
        params.adPosition = scene
        // The current canShake value is passed unchanged to setForbidShakeEnable.
        params.setForbidShakeEnable(canShake)
        val apiCall = apiService.getAdConfig(Base64Helper.toRequestBody(params.toJson()))
        apiCall.enqueue(object : ResultCallback2<ContentHolder<SplashAdConfig>>() {
            override fun onError(errorCode: Int, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }

            override fun onSuccess(result: ContentHolder<SplashAdConfig>) {
                // A null content is passed through as a success, which the nullable callback type
                // allows.
                callback.onSuccess(result.content)
            }
        })
    }

    fun fetchAdEntranceConfig(callback: AsyncCallback<AdEntranceConfig?>) {
        val apiCall = apiService.getADEntranceConfig(MnaNetWorkApi.createDefaultRequestBody())
        apiCall.enqueue(object : ResultCallback2<ContentHolder<AdEntranceConfig>>() {
            override fun onError(errorCode: Int, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }

            override fun onSuccess(result: ContentHolder<AdEntranceConfig>) {
                val content = result.content
                // Success requires non-null content with a non-empty items list. Otherwise the
                // callback gets onError with code 2, even though the call itself succeeded.
                if (content != null) {
                    val items = content.items
                    if (items != null && !items.isEmpty()) {
                        callback.onSuccess(result.content)
                        return
                    }
                }
                callback.onError(
                    2,
                    "result userAdActivityList is null or empty"
                )
            }
        })
    }

    /**
     * The callback is optional; with null, the only visible result is the log lines. isAdClicked
     * fills params.reward, and adPosID fills params.adConfigId.
     */
    fun reportRewardAdInfo(
        activityId: String,
        adTagID: String,
        adPosID: String,
        adId: String,
        viewDuration: Int,
        stayDuration: Int,
        isAdClicked: Boolean,
        ecpm: String,
        coinReward: String,
        videoComplete: Boolean,
        callback: AsyncCallback<RewardResponse>?
    ) {
        val params = AdRewardInfo()
        params.activityId = activityId
        params.adTagId = adTagID
        params.adConfigId = adPosID
        params.adId = adId
        params.viewDuration = viewDuration
        params.stayDuration = stayDuration
        params.reward = isAdClicked
        params.ecpm = ecpm
        params.coinReward = coinReward
        params.videoComplete = videoComplete
        GameLogger.instance.logMnaad("【激励视频】后台上报 reportAdInfo:${params.toJson()}")

        val apiCall = apiService.reportActivityTask(Base64Helper.toRequestBody(params.toJson().toString()))
        apiCall.enqueue(object : ResultCallback2<RewardResponse>() {
            override fun onSuccess(response: RewardResponse) {
                GameLogger.instance.logMnaad("reportAdInfo onSuccess:$response")
                MnaUser.doNothing()
                if (callback != null) {
                    callback!!.onSuccess(response)
                }
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                super.onError(errorCode, errorMsg)
                GameLogger.instance.logMnaad("reportAdInfo onError: errorCode:$errorCode, msg:$errorMsg")
                if (callback != null) {
                    callback!!.onError(errorCode, errorMsg)
                }
            }

            // Login errors reach the caller through onError, the same path as other errors, so
            // only the code tells them apart.
            override fun onLoginError(errorCode: Int, errorMsg: String) {
                super.onLoginError(errorCode, errorMsg)
                GameLogger.instance.logMnaad("reportAdInfo onLoginError: errorCode:$errorCode, msg:$errorMsg")
                if (callback != null) {
                    callback!!.onError(errorCode, errorMsg)
                }
            }
        })
    }

    /**
     * Every endpoint is a POST whose body is a prebuilt RequestBody, so all serialization happens
     * in the callers above.
     */
    interface ApiServiceForConfig {
        @POST("vip_charge/ad/get/cfg")
        fun getAdConfig(@Body body: RequestBody): Call<ContentHolder<SplashAdConfig>>

        @POST("vip_charge/activities/report/activity_task")
        fun reportActivityTask(@Body body: RequestBody): Call<RewardResponse>

        @POST("vip_charge/gold/get/user_ad_activity")
        fun getADEntranceConfig(@Body body: RequestBody): Call<ContentHolder<AdEntranceConfig>>
    }
}
