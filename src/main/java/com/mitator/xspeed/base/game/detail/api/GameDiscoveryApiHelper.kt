/*
 * Sends game detail and gift pack requests through GameDiscoveryApi and turns each asynchronous
 * Retrofit result into a simpler callback. Each request serializes a small app id object to JSON
 * and wraps it with Base64Helper.toRequestBody before enqueuing. Detail lookups pass the typed
 * response, or a code and message, to a nullable callback. Gift pack lookups reduce every outcome
 * to a gift list or null.
 */
package com.mitator.xspeed.base.game.detail.api

import com.mitator.xspeed.core.MnaContext
import retrofit2.Call
import unnamed.AppIdResponse
import unnamed.AppInfoResponse
import unnamed.Base64Helper
import unnamed.GameDetailResponse
import unnamed.GiftItem
import unnamed.GiftPackResponse
import unnamed.LogHelper
import unnamed.AppListCallback as ResultCallback
import unnamed.ResultCallback2

private const val TAG = "GameDiscoveryApiHelper:::"

object GameDiscoveryApiHelper {

fun getGameDetailInfo(appId: Long, callback: ResultCallback?) {
    // The numeric appId goes into an AppIdResponse only to build the JSON request body.
    val body = Base64Helper.toRequestBody(AppIdResponse().apply { this.appId = appId }.toJson())
    (if (!MnaContext.isXriverMode()) {
        GameDiscoveryApi.apiService.getGameDetailInfo(body)
    } else {
        GameDiscoveryApi.apiService.getGameDetailInfoXriver(body)
    }).enqueue(object : ResultCallback2<GameDetailResponse>() {
        override fun onSuccess(result: GameDetailResponse) {
            LogHelper.logDebug(TAG + " getGameDetailInfo onSuccess result:$result")
            // With a null callback the outcome is only logged. Login errors reach the caller
            // through onFailed like other errors, so the caller sees only the code and message.
            callback?.onSuccess(result)
        }

        override fun onError(retCode: Int, msg: String) {
            super.onError(retCode, msg)
            LogHelper.logDebug(TAG + " getGameDetailInfo onError msg:$msg")
            callback?.onFailed(retCode, msg)
        }

        override fun onLoginError(errorCode: Int, error: String) {
            super.onLoginError(errorCode, error)
            LogHelper.logDebug(TAG + " getGameDetailInfo onLoginError msg:$error")
            callback?.onFailed(errorCode, error)
        }
    })
}

fun getGiftPackInfo(appid: String, callback: (List<GiftItem>?) -> Unit) {
    val body = Base64Helper.toRequestBody(
        AppInfoResponse().apply { appId = appid }.toJson()
    )

    GameDiscoveryApi.apiService.getGameGiftPackInfo(body)
        .enqueue(object : ResultCallback2<GiftPackResponse>() {
            override fun onSuccess(result: GiftPackResponse) {
                // Only the first banner's gifts are returned. Missing data, a missing banners list
                // or an empty banner list all yield null, the same as a failure.
                callback(result.data?.banners?.getOrNull(0)?.gifts)
            }

            override fun onError(retCode: Int, msg: String) {
                super.onError(retCode, msg)
                callback(null)
            }

            override fun onLoginError(errorCode: Int, error: String) {
                super.onLoginError(errorCode, error)
                callback(null)
            }

            // Network-level failures also report null, after the base handling runs.
            override fun onFailure(call: Call<GiftPackResponse>, t: Throwable) {
                super.onFailure(call, t)
                callback(null)
            }
        })
}
}
