/*
 * Turns a parsed splash config into a stored ADInfo and reports the outcome as a Boolean, passing
 * errors through unchanged.
 */
package com.tencent.mocmna.base.ad.mna

import android.text.TextUtils

import com.tencent.mocmna.base.ad.mna.database.ADInfoDBManager

import unnamed.ADInfo
import unnamed.BackgroundExecutor
import unnamed.GameLogger
import unnamed.GameUpdateInfo
import unnamed.JsonUtil
import unnamed.SelfInfoCallbackBase

class SplashConfigCallback(private val callback: SelfInfoCallbackBase<Boolean>?) :
    SelfInfoCallbackBase<GameUpdateInfo>() {
    override fun onError(code: Int, msg: String) {
        callback?.onError(code, msg)
    }

    override fun onSuccess(info: GameUpdateInfo?) {
        // Null info or an empty pic counts as bad data and reports false without saving.
        if (!TextUtils.isEmpty(info?.pic)) {
            BackgroundExecutor.getInstance().execute { saveDelivery(callback, info!!) }
        } else {
            GameLogger.logMnaad("intelDeliveryonFailure para error")
            callback?.onSuccess(false)
        }
    }

    private fun saveDelivery(callback: SelfInfoCallbackBase<Boolean>?, info: GameUpdateInfo) {
        // The record holds only the splash info, and it is stored both as an object and as its
        // JSON text.
        val adInfo = ADInfo()
        adInfo.setSplashInfo(info)
        val infoStr = JsonUtil.toJson(adInfo)!!
        ADInfoDBManager.saveADInfo(adInfo, infoStr)

        // This call runs on the background thread, after the save.
        callback?.onSuccess(true)
    }
}
