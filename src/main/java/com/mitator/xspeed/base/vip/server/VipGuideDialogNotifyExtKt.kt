/*
 * Fetches a VIP guide dialog description from the server for a tab and function, shows at most one
 * VipImageDialog from it, and reports shows and clicks. The request is the common login parameter
 * JSON plus show_tab, show_func and has_moa, passed through Base64Helper.createRequestBody. It
 * goes to the plain endpoint or the ov/ endpoint depending on xriver mode. An "op" item takes
 * priority over the first non-op item, and the callback learns whether a dialog was shown,
 * clicked, closed or not shown. sendNotifyReport tells the server that a dialog appeared;
 * sendDialogEvent logs through ReportSender.
 */
package com.mitator.xspeed.base.vip.server

import android.app.Activity
import android.text.TextUtils

import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.base.vip.ui.VipImageDialog
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.utils.APKUtilsExtra

import retrofit2.Call
import unnamed.ActionCallback
import unnamed.Base64Helper
import unnamed.BaseResponse
import unnamed.ReportSender
import unnamed.ResultCallback2
import unnamed.ScoreService
import unnamed.VipGuideDialogCallback
import unnamed.VipNotifyResponse

const val accSuccessType = "acc_success" //加速成功页
const val entryAppType = "entry_app"
const val voiceAssistType = "voice_assist"
const val speedTestType = "speedtest"
/**
 * Item type tried first when choosing a dialog, and sent as notify_type when such a dialog shows.
 */
const val opType = "op"
const val adType = "ad"
/**
 * Whether this package is installed is sent as has_moa, 1 or 0.
 */
const val workspacePackageName = "myworkspace.mobile.clients.android"
private const val checkAdVideoProgress = "checkAdVideoProgress"
/**
 * Sent as notify_type when a non-op item has a null type.
 */
const val emptyValue = ""

/**
 * Builds the common parameter JSON for the logged-in user, adds the three fields and posts it
 * asynchronously. The success handler ignores the reply, and onError is not overridden here.
 */
private fun sendNotifyReport(showTab: String, showFun: String, notifyType: String) {
    val jsonObject = UserNetWorkApi.getRequestCommonParaJSONObject(
        MnaLogin.getLoginRet(),
        ""
    )
    jsonObject.put("show_tab", showTab)
    jsonObject.put("show_func", showFun)
    jsonObject.put("notify_type", notifyType)

    val mRequestCall: Call<BaseResponse>
    if (!MnaContext.isXriverMode()) {
        mRequestCall =
            ScoreService.apiService.reportVipDialogNotify(
                Base64Helper.createRequestBody(
                    jsonObject.toString()
                )
            )
    } else {
        mRequestCall =
            ScoreService.apiService.reportVipDialogNotifyForXriver(
                Base64Helper.createRequestBody(
                    jsonObject.toString()
                )
            )
    }
    mRequestCall.enqueue(object : ResultCallback2<BaseResponse>() {
        override fun onSuccess(response: BaseResponse) {
        }
    })
}

private fun sendDialogEvent(showTab: String, showFun: String, notifyType: String) {
    // Reports notifyType when it is non-empty, else showFun. For example, ("tab","fn","") reports
    // "fn" and ("tab","fn","op") reports "op".
    ReportSender.reportMessageButton(showTab, notifyType.takeIf { it.isNotEmpty() } ?: showFun, "")
}

fun reportDialogNotify(showTab: String, showFun: String, notifyType: String) {
    sendNotifyReport(showTab, showFun, notifyType)
}

fun logDialogEvent(showTab: String, showFun: String, notifyType: String) {
    sendDialogEvent(showTab, showFun, notifyType)
}

/**
 * 从后台拉取VIP引导弹窗信息并展示
 * 基于 VipNotifyResponse 返回结构，按优先级展示：op > 其他
 */
fun showVipGuideDialogDetailByServer(
    activity: Activity,
    showTab: String,
    showFun: String = "",
    callback: VipGuideDialogCallback? = null
) {
    // Without a login nothing is requested and the callback is never called.
    if (!MnaLogin.isLogin()) {
        return
    }
    val hasMoa = APKUtilsExtra.isApkInstalled(
        MnaContext.getAppContext(),
        workspacePackageName
    )
    val jsonObject = UserNetWorkApi.getRequestCommonParaJSONObject(
        MnaLogin.getLoginRet(),
        ""
    )
    jsonObject.put("show_tab", showTab)
    jsonObject.put("show_func", showFun)
    jsonObject.put("has_moa", if (hasMoa) 1 else 0)

    val mRequestCall: Call<VipNotifyResponse>
    if (!MnaContext.isXriverMode()) {
        mRequestCall =
            ScoreService.apiService.getVipDialogNotify(
                Base64Helper.createRequestBody(
                    jsonObject.toString()
                )
            )
    } else {
        mRequestCall =
            ScoreService.apiService.getVipDialogNotifyForXriver(
                Base64Helper.createRequestBody(
                    jsonObject.toString()
                )
            )
    }
    // enqueue returns at once; everything below runs when the reply arrives.
    mRequestCall.enqueue(object : ResultCallback2<VipNotifyResponse>() {
        override fun onSuccess(response: VipNotifyResponse) {
            val data: VipNotifyResponse.NotifyData? = response.data
            // A missing data block returns silently: unlike status != 1 or an error, it sends no
            // onNotShown.
            if (data == null) {
                return
            }
            // Any status other than 1, for example 0, ends with onNotShown.
            if (data.status != 1) {
                callback?.onNotShown()
                return
            }
            // A null items list counts as empty, which falls through to onNotShown at the end.
            val items = data.items ?: emptyList()

            // 优先展示 op
            val opItem = items.firstOrNull { it.type == opType }
            // 其他类型
            val normalItem = items.firstOrNull { it.type != opType }

            // 如果有 op 类型，优先展示
            if (opItem != null && !TextUtils.isEmpty(opItem.imageUrl) && !TextUtils.isEmpty(opItem.vipUrl)) {
                // Only the first op item is tried. If it lacks imageUrl or vipUrl, the first
                // non-op item gets its chance.
                val dialog = VipImageDialog(
                    activity,
                    opItem.imageUrl!!,
                    -1, "", ""
                )
                // onRetry opens the page built by getFinalVipURL from vipUrl, tab and function.
                // onConfirm runs onCancel, so both close paths log vip_guide_close and call
                // onClose.
                dialog.setOnClickBottomListener(object : ActionCallback {
                    override fun onRetry() {
                        val url = VipManager.getFinalVipURL(
                            opItem.vipUrl!!,
                            showTab,
                            showFun
                        )
                        VipManager.openVipPageByURL(url)
                        // With these arguments, sendDialogEvent passes "vip_guide_click" and then
                        // showFun, or showTab when showFun is empty. For example, tab "home" with
                        // fun "" reports ("vip_guide_click","home","").
                        logDialogEvent("vip_guide_click", showTab, showFun)
                        callback?.onVipClick()
                    }
                    override fun onCancel() {
                        logDialogEvent("vip_guide_close", showTab, showFun)
                        callback?.onClose()
                    }
                    override fun onConfirm() {
                        onCancel()
                    }
                })
                // onShow and the server report fire when the dialog is actually displayed, not
                // when show() is called.
                dialog.setOnShowListener { _ ->
                    callback?.onShow()
                    reportDialogNotify(showTab, showFun, opType)
                    logDialogEvent("vip_guide_show", showTab, showFun)
                }
                dialog.show()
                // Returning here keeps the non-op branch from showing a second dialog.
                return
            }

            // 其次处理其他类型
            if (normalItem != null && !TextUtils.isEmpty(normalItem.imageUrl) && !TextUtils.isEmpty(normalItem.vipUrl)) {
                // Only the first non-op item is considered; if it lacks either URL, later items
                // are not tried and onNotShown follows. This branch makes no ReportSender calls.
                val dialog = VipImageDialog(
                    activity,
                    normalItem.imageUrl!!,
                    -1, "", ""
                )
                dialog.setOnClickBottomListener(object : ActionCallback {
                    override fun onRetry() {
                        val url = VipManager.getFinalVipURL(
                            normalItem.vipUrl!!,
                            showTab,
                            showFun
                        )
                        VipManager.openVipPageByURL(url)
                        callback?.onVipClick()
                    }
                    override fun onCancel() {
                        callback?.onClose()
                    }
                    override fun onConfirm() {
                        onCancel()
                    }
                })
                dialog.setOnShowListener { _ ->
                    callback?.onShow()
                    // A null type is reported as an empty notify_type.
                    reportDialogNotify(showTab, showFun, normalItem.type ?: emptyValue)
                }
                dialog.show()
                return
            }

            // 无可展示弹窗，直接回调
            callback?.onNotShown()
        }

        // Network or server errors also end with onNotShown, after the base handling.
        override fun onError(errorCode: Int, errorMsg: String) {
            super.onError(errorCode, errorMsg)
            callback?.onNotShown()
        }
    })
}
