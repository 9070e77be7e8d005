/*
 * Adapts a Boolean fetch result to an ADInfo callback: either outcome reads the newest stored
 * ADInfo, and errors are reported as success with null.
 */
package com.tencent.mocmna.base.ad.mna

import com.tencent.mocmna.base.ad.mna.database.ADInfoDBManager

import unnamed.ADInfo
import unnamed.SelfInfoCallbackBase

class DeliveryCacheCallback(private val callback: SelfInfoCallbackBase<ADInfo>) :
    SelfInfoCallbackBase<Boolean>() {
    override fun onSuccess(result: Boolean?) {
        callback.onSuccess(ADInfoDBManager.getLatestADInfo())
    }

    override fun onError(code: Int, msg: String) {
        callback.onSuccess(null)
    }
}
