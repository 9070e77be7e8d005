/*
 * Parses a config response by taking its nested splash object and mapping it to GameUpdateInfo.
 */
package com.tencent.mocmna.base.ad.mna

import com.mitator.xspeed.api.MnaRequestConfig

import org.json.JSONObject

import unnamed.GameUpdateInfo
import unnamed.JsonUtil
import unnamed.SelfInfoCallbackBase

class SplashRequestCallback(private val callback: SelfInfoCallbackBase<GameUpdateInfo>) :
    MnaRequestConfig.RequestCallback {
    override fun onSuccess(code: Int, response: String) {
        try {
            val jqSplash = JSONObject(response)
            val js = jqSplash.getJSONObject("splash")
            val jsString = js.toString()
            val info = JsonUtil.fromJson(
                jsString, GameUpdateInfo::class.java
            )
            callback.onSuccess(info)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError(1, e.toString())
        }
    }

    override fun onFailed(code: Int, msg: String) {
        // Network failures keep their own code.
        callback.onError(code, msg)
    }
}
