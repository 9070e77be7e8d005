/*
 * Drives a VIP activity flow over the network: showUserActivityDialog requests activity info for
 * an action, and ActivityInfoCallback decides what follows. A successful response with a user type
 * either shows a guide dialog directly or, for type "mp", first reports receipt to the server
 * through notifyVipReceiveStatus and then shows the free-VIP dialog. Any choice on that dialog
 * starts a background loop that re-checks VIP status. Every request and send action name switches
 * between two variants depending on MnaContext.isXriverMode().
 */
package unnamed

import android.text.TextUtils
import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.base.vip.Attribution
import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import retrofit2.Call

object VipActivityManager {
    private const val SEND_MNA_SVIP = "sendMnaSVip"
    private const val SEND_LITE_SVIP = "sendLiteSVip"

    const val GET_ACTIVITY_INFO = "getActivityInfo"

    /** Re-checks the VIP status three times on a background thread, pausing ten seconds after each check. */
    private fun scheduleVipStatusCheck() {
        BackgroundExecutor.getInstance().execute {
            // Counts down from 3 to 1, so the log shows times:3, times:2, times:1; the sleep also
            // follows the last check, so the worker thread is blocked about 30 seconds in total.
            for (i in 3 downTo 1) {
                LogHelper.logTaggedWarning(
                        MnaLogin.LOG_TAG,
                        "checkCurrentVipStatus times:$i"
                )
                VipManager.checkCurrentVipStatus(true, false, null)
                Thread.sleep(10 * 1000)
            }
        }
    }

    private fun notifyVipReceiveStatus(userActivityBean: MemberActivityInfo) {
        val loginRet = MnaLogin.loginRet
        LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "notifyVipReceiveStatus: userActivityBean:$userActivityBean")
        // Common request fields come from the current login result and the mode-specific send
        // action name; activity_id is then added to the same JSON object.
        val jSONObject = UserNetWorkApi.getRequestCommonParaJSONObject(loginRet, getSendActionName())
        jSONObject.put("activity_id", userActivityBean.activityId)

        // Both variants send the same Base64-encoded JSON; only the endpoint depends on the mode.
        val notifyVipReceiveStatus: Call<BaseResponse> = if (!MnaContext.isXriverMode()) {
            ScoreService.instance.apiService.notifyVipReceiveStatus(Base64Helper.encode(jSONObject.toString()))
        } else {
            ScoreService.instance.apiService.notifyVipReceiveStatusForXriver(Base64Helper.encode(jSONObject.toString()))
        }

        notifyVipReceiveStatus.enqueue(
                object : ResultCallback2<BaseResponse>() {
                    override fun onError(code: Int, msg: String) {
                        LogHelper.logTaggedWarning(MnaLogin.LOG_TAG, "notifyVipReceiveStatus onError errorCode:$code, msg:$msg")
                    }

                    override fun onSuccess(result: BaseResponse) {
                        LogHelper.logTaggedWarning(MnaLogin.LOG_TAG, "notifyVipReceiveStatus result:$result")
                        // The free-VIP dialog reuses the same send action name and activity ID
                        // that went into the request.
                        userActivityBean.showBuyVipGuideDialog(
                                Attribution.Res.vip_dialog_free,
                                getSendActionName(),
                                userActivityBean.activityId,
                                object : ActionCallback {
                                    // All three choices start the same re-check, so the VIP state
                                    // is refreshed whichever way the dialog closes.
                                    override fun onConfirm() {
                                        scheduleVipStatusCheck()
                                    }

                                    override fun onRetry() {
                                        scheduleVipStatusCheck()
                                    }

                                    override fun onCancel() {
                                        scheduleVipStatusCheck()
                                    }
                                }
                        )
                    }
                }
        )
    }

    fun getSendActionName(): String {
        return if (MnaContext.isXriverMode()) {
            SEND_LITE_SVIP
        } else {
            SEND_MNA_SVIP
        }
    }

    fun showUserActivityDialog(action: String) {
        LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "showUserActivityDialog")
        // The action is encoded into the request parameters together with the current login
        // result.
        val getActivityInfo: Call<ContentHolder<ActivityResponse>> = if (!MnaContext.isXriverMode()) {
            ScoreService.instance.apiService.getActivityInfo(Base64Helper.encode(MnaNetWorkApi.buildActionParamsString(MnaLogin.loginRet, action)))
        } else {
            ScoreService.instance.apiService.getActivityInfoForXriver(Base64Helper.encode(MnaNetWorkApi.buildActionParamsString(MnaLogin.loginRet, action)))
        }

        getActivityInfo.enqueue(ActivityInfoCallback(action))
    }

    /**
     * Only onSuccess is overridden here, and a null content does nothing at all.
     */
    class ActivityInfoCallback(private val action: String) : ResultCallback2<ContentHolder<ActivityResponse>>() {
        override fun onSuccess(result: ContentHolder<ActivityResponse>) {
            val response = result.content
            if (response != null) {
                LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, JsonUtil.GsonInstance.toJson(response).toString())
                // Goes on only when the parsed code is 0 and userType is non-empty; e.g. code 0
                // with an empty userType falls to the else branch and just re-checks VIP status
                // once.
                if (response.code.parseCode() == 0 && !TextUtils.isEmpty(response.userType)) {
                    if ("mp" == response.activityInfo.type) {
                        notifyVipReceiveStatus(response.activityInfo)
                    } else {
                        // Passes -1 as the resource, userType where the mp path passes the
                        // activity ID, and no callback, so no status re-check follows this dialog.
                        response.activityInfo.showBuyVipGuideDialog(-1, action, response.userType, null)
                    }
                } else {
                    VipManager.checkCurrentVipStatus(true, false, null)
                }
            }
        }
    }
}
