/*
 * Tracks the logged-in user's VIP membership. It checks membership status over one or two network
 * channels, builds log strings and expiry descriptions from the cached user info, and tells
 * registered listeners when membership is invalid or expired. Login notifications drive the cycle:
 * a successful login reschedules a periodic check task, and a failed one cancels it and notifies
 * listeners. Each check ends in the callback classes at the bottom, which forward results to the
 * caller's AsyncCallback and may trigger handleVipInvalidOrExpired. The listener list and the last
 * request error message are state shared by these methods.
 */
package com.mitator.xspeed.base.vip

import android.text.TextUtils
import com.zallalia.android.lib.log.ZLog
import com.mitator.xspeed.base.vip.server.showVipGuideDialogDetailByServer
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.core.user.UserScoreCallback.ActionResponseListener
import com.mitator.xspeed.core.user.api.UserNetWorkApi
import com.mitator.xspeed.data.user.UserInfo
import com.mitator.xspeed.data.user.vip.VipInfo
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.time.MnaTime
import unnamed.AsyncCallback
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.LoginReporter
import unnamed.BaseTask
import unnamed.TimeUtil
import unnamed.UrlUtils
import unnamed.VipGuideDialogCallback
import unnamed.requestSelfInfo
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object VipManager {

    const val TAG = "VipManager:::"
    const val VIP_REQ_NO_LOGIN_ERROR_MSG = "noLogin"
    const val VIP_REQ_VICE_CHANNEL_ERROR_MSG = "viceChannelError"
    const val VIP_REQ_NO_LOGIN_ERROR = -100
    const val VIP_REQ_VICE_CHANNEL_ERROR = -101
    private const val TASK_NAME = "checkMemberShipStatus"
    /**
     * Evaluates to 7200; CheckMembershipTask hands it to the scheduler as its interval.
     */
    private const val TASK_INTERVAL = 2 * 60 * 60

    /**
     * Ignores null and skips a listener already in the list, so each listener is notified at most
     * once per handleVipInvalidOrExpired call.
     */
    fun addVipInvalidOrExpiredListener(listener: VipInvalidOrExpiredListener?) {
        if (null != listener) {
            if (!mVipInvalidOrExpiredListenerList.contains(listener)) {
                mVipInvalidOrExpiredListenerList.add(listener)
            }
        }
    }

    /**
     * Requires a current activity, because the !! throws if MnaContext has none. showFun defaults
     * to empty and callback defaults to null.
     */
    fun checkAndShowBuyVipDialogByServer(
        showTab: String, showFun: String = "", callback: VipGuideDialogCallback? = null
    ) {
        showVipGuideDialogDetailByServer(
            MnaContext.currentActivity!!, showTab, showFun, callback
        )
    }

    /**
     * Holds listeners in add order; handleVipInvalidOrExpired walks this list.
     */
    private val mVipInvalidOrExpiredListenerList: ArrayList<VipInvalidOrExpiredListener> =
        ArrayList<VipInvalidOrExpiredListener>()

    /**
     * Written only when checkCurrentVipStatus finds no login, and read back through
     * getReportVipReqErrMsg.
     */
    private var mVipReqErrMsg = ""

    /**
     * With parallel false, only the main channel is asked and SingleChannelCallback reports to
     * callback itself. With parallel true, both channels run and the wrappers below decide which
     * outcome reaches callback. checkExpired asks for an expiry check once a success arrives.
     */
    fun checkCurrentVipStatus(
        checkExpired: Boolean, parallel: Boolean, callback: AsyncCallback<UserInfo>?
    ) {
        // When not logged in, it fails fast with code -100 without any network request and records
        // the message for getReportVipReqErrMsg.
        if (!MnaLogin.isLogin()) {
            callback?.onError(VIP_REQ_NO_LOGIN_ERROR, VIP_REQ_NO_LOGIN_ERROR_MSG)
            mVipReqErrMsg = VIP_REQ_NO_LOGIN_ERROR_MSG
            LogHelper.logInfo("checkMemberShipStatus not login")
            return
        }
        if (!parallel) {
            doMainChannelRequest(checkExpired, callback, null)
            return
        }
        // Query both channels at once: the first success is reported, an error only when both fail
        val firstSucceeded = AtomicBoolean(false)
        // Each failure flag is set only by its own channel's callback. An error is raised only
        // once both are true, so one failed channel plus one succeeding channel ends in success.
        val mainFailed = AtomicBoolean(false)
        val viceFailed = AtomicBoolean(false)
        // Runs once per parallel check, guarded by firstSucceeded in both channel callbacks. It
        // hands back the cached user info rather than any response payload.
        fun onSuccessFirst(channel: String) {
            LogHelper.logDebug("VipManager:::$channel success first")
            callback?.onSuccess(MnaUser.instance.cachedUserInfo)
            // Listeners are notified when the eSportMode privilege is unusable or the cached VIP
            // info, temporary VIP included, is not active. The single-channel path tests only the
            // privilege.
            if (checkExpired && (!PrivilegeManager.canUsePrivilege("eSportMode") || !MnaUser.instance.cachedUserInfo.vipInfo.isVipWithTemp())) {
                handleVipInvalidOrExpired()
            }
        }

        // Called by whichever channel fails, and acts only when the other has failed too. For
        // example, if main fails first this does nothing; when vice then fails, error -101 is
        // sent.
        fun onBothFailed() {
            if (mainFailed.get() && viceFailed.get()) {
                LogHelper.logDebug("VipManager:::both channels failed")
                callback?.onError(VIP_REQ_VICE_CHANNEL_ERROR, VIP_REQ_VICE_CHANNEL_ERROR_MSG)
            }
        }
        // The caller's callback is passed as null here, so SingleChannelCallback forwards the raw
        // result to MainChannelCallback instead.
        doMainChannelRequest(
            checkExpired, null, MainChannelCallback(
                firstSucceeded, ::onSuccessFirst, mainFailed, ::onBothFailed
            )
        )
        // Starts right after the main request without waiting for it, so either channel may answer
        // first.
        requestSelfInfo(
            false, ViceChannelCallback(
                firstSucceeded, ::onSuccessFirst, viceFailed, ::onBothFailed
            )
        )
    }

    /**
     * Only sceneId is URL-encoded here; privilegeName goes into the map as given.
     * UrlUtils.appendQueryParams then adds both to url.
     */
    fun getFinalVipURL(url: String, privilegeName: String, sceneId: String): String {
        val map = HashMap<String, String>()
        map["vippagesceneid"] = URLEncoder.encode(sceneId)
        map["privilege"] = privilegeName
        return UrlUtils.appendQueryParams(url, map)
    }

    /**
     * Joins the formatted expiry of each valid VIP item with "/", so two valid items give
     * "time1/time2". vipExp is in seconds, hence the *1000. Null info, a null list or no valid
     * item yields an empty string.
     */
    fun getLogVipExpire(): String {
        val vipInfo = MnaUser.instance.cachedUserInfo.vipInfo
        var result = ""
        vipInfo?.apply {
            vipList?.forEach { vipItem ->
                if (vipItem.isValid) {
                    if (result.isNotEmpty()) {
                        result += "/"
                    }
                    result += TimeUtil.formatTime(vipItem.vipExp * 1000)
                }
            }
        }
        return if (TextUtils.isEmpty(result)) "" else result
    }

    /**
     * Each valid item contributes its VIP name, then /curVipExp: and its formatted expiry,
     * appended directly after the previous item. With no valid item, a fixed fallback label is
     * returned.
     */
    fun getLogVipInfo(): String {
        val vipInfo = MnaUser.instance.cachedUserInfo.vipInfo
        var result = ""
        vipInfo?.apply {
            vipList?.forEach { vipItem ->
                if (vipItem.isValid) {
                    result += VipManager.getVipName(vipItem.vipType) + "/curVipExp:" + TimeUtil.formatTime(
                        vipItem.vipExp * 1000
                    )
                }
            }
        }
        return if (TextUtils.isEmpty(result)) "\u975eVIP" else result
    }

    /**
     * Makes the same pass as getLogVipExpire but joins the display names of valid VIP types with
     * "/". It falls back to the same label as getLogVipInfo when no item is valid.
     */
    fun getLogVipType(): String {
        val vipInfo = MnaUser.instance.cachedUserInfo.vipInfo
        var result = ""
        vipInfo?.apply {
            vipList?.forEach { vipItem ->
                if (vipItem.isValid) {
                    if (result.isNotEmpty()) {
                        result += "/"
                    }
                    result += getVipName(vipItem.vipType)
                }
            }
        }
        return if (TextUtils.isEmpty(result)) "\u975eVIP" else result
    }

    fun getReportVipReqErrMsg() = mVipReqErrMsg

    /**
     * expired is a remaining duration in milliseconds; null is treated as 0, which yields an empty
     * string.
     */
    fun getVipExpiredDesc(expired: Long?): String {
        val timeLong = expired ?: 0L

        // Branches run from largest to smallest, and each band reports its upper bound. Above one
        // day the count rounds up: 25h is 90,000,000 ms, and (90,000,000 + 86,399,999) /
        // 86,400,000 = 2 Days. Exactly 24h falls to 1 Day, 5h to 6h, 2h to 3h and 30 minutes to
        // 1h.
        return when {
            (timeLong > 24 * 60 * 60 * 1000L) -> {
                "${(timeLong + 86399999L) / 86400000L} Days"
            }

            (timeLong > 6 * 60 * 60 * 1000L) -> {
                "1 Day"
            }

            (timeLong > 3 * 60 * 60 * 1000L) -> {
                "6h"
            }

            (timeLong > 60 * 60 * 1000L) -> {
                "3h"
            }

            (timeLong > 0) -> {
                "1h"
            }

            (timeLong < 0) -> {
                // Any negative remainder means the VIP has already expired and gets the localized
                // expired text.
                MnaContext.getStringById(R.string.vip_dialog_expired_content)
            }

            else -> {
                ""
            }
        }
    }

    fun getVipHeadFrame(vipType: String): String {
        return PrivilegeManager.getVipHeadFrameByVipType(vipType)
    }

    fun getVipName(vipType: String): String {
        return PrivilegeManager.getVipNameByVipType(vipType)
    }

    /**
     * Called from the expiry checks in the channel callbacks and on a failed login. Listeners run
     * on the caller's thread in add order.
     */
    fun handleVipInvalidOrExpired() {
        mVipInvalidOrExpiredListenerList.forEach { listener: VipInvalidOrExpiredListener ->
            listener.onVipInvalidOrExpired()
        }
    }

    /**
     * Loads the VIP privilege and dialog config, then registers the login listener that starts and
     * stops the periodic membership check.
     */
    fun init() {
        VipConfig.initVipPrivilegeAndDialog()
        MnaLogin.addNotifyAlwaysLoginListener(LoginNotifyListener())
    }

    /**
     * Uses the valid item with the latest vipExp. Null info, a null list or no valid item counts
     * as expired, returning true.
     */
    fun judgeVipExpired(vipInfo: VipInfo?): Boolean {
        var result = true
        vipInfo?.also {
            val endTimeItem = it.vipList?.filter { vipItem ->
                vipItem.isValid
            }?.maxByOrNull { vipItem ->
                vipItem.vipExp
            }
            endTimeItem?.apply {
                KeyValueStore.getInt("vipExpiredSoonDays", 7)
                // vipExp is in seconds. Because the test is <=, an expiry exactly equal to the
                // server time already counts as expired.
                result = (vipExp * 1000 - MnaTime.getServerTimeMillis() <= 0)
            }
        }
        return result
    }

    /**
     * Throttled by a stored timestamp keyed on the cached user's openId, not on userInfo's. The
     * default of 0 lets the first call through.
     */
    fun judgeVipExpiredSoon(userInfo: UserInfo, callback: AsyncCallback<Long>?) {
        val showDialogStorageTag =
            MnaUser.instance.cachedUserInfo.openId + "_KEY_SHOW_VIP_EXPIRATION_DIALOG_LAST_TIME"
        val lastTime = KeyValueStore.getLong(showDialogStorageTag, 0L)
        // Notify at most once per day
        if (MnaTime.getServerTimeMillis() - lastTime <= TimeUnit.DAYS.toMillis(1)) {
            return
        }
        val vipInfo = userInfo.vipInfo
        vipInfo?.also {
            val endTimeItem = it.vipList?.filter { vipItem ->
                vipItem.isValid
            }?.maxByOrNull { vipItem ->
                vipItem.vipExp
            }
            endTimeItem?.apply {
                // The alert window length comes from storage and defaults to 7 days.
                val alertDays = KeyValueStore.getInt("vipExpiredSoonDays", 7)
                val expiredTimeInMillis: Long = vipExp * 1000
                val leftTime: Long = expiredTimeInMillis - MnaTime.getServerTimeMillis()
                // The remaining time must fall strictly inside the window. With 7 days, 3 days
                // left (259,200,000 ms) is below 604,800,000 and fires. An expired VIP (<= 0) or 7
                // or more days left does not fire.
                if (leftTime > 0 && leftTime < alertDays * 24L * 60 * 60 * 1000) {
                    callback?.onSuccess(leftTime)
                    // The timestamp is stored only when the callback fires, so calls outside the
                    // window keep checking.
                    KeyValueStore.putLong(showDialogStorageTag, MnaTime.getServerTimeMillis())
                }
            }
        }
    }

    /**
     * Applies the same window test as judgeVipExpiredSoon without the daily gate, returning the
     * remaining milliseconds or -1. It still stamps the same storage key, so a judgeVipExpiredSoon
     * call within a day afterwards returns early.
     */
    fun judgeVipExpiredSoonReal(vipInfo: VipInfo?): Long {
        val showDialogStorageTag =
            MnaUser.instance.cachedUserInfo.openId + "_KEY_SHOW_VIP_EXPIRATION_DIALOG_LAST_TIME"

        vipInfo?.also {
            val endTimeItem = it.vipList?.filter { vipItem ->
                vipItem.isValid
            }?.maxByOrNull { vipItem ->
                vipItem.vipExp
            }
            endTimeItem?.apply {
                val alertDays = KeyValueStore.getInt("vipExpiredSoonDays", 7)
                val expiredTimeInMillis: Long = vipExp * 1000
                val leftTime: Long = expiredTimeInMillis - MnaTime.getServerTimeMillis()
                if (leftTime > 0 && leftTime < alertDays * 24L * 60 * 60 * 1000) {
                    KeyValueStore.putLong(showDialogStorageTag, MnaTime.getServerTimeMillis())
                    return leftTime
                }
            }
        }
        return -1
    }

    /**
     * Looks up the purchase URL configured for the privilege and adds scene and privilege
     * parameters before opening it.
     */
    fun openBuyVipPage(privilege: String, sceneID: String) {
        val vipURL = PrivilegeManager.getPrivilegeVipDialogData(privilege).url
        openVipPageByURL(getFinalVipURL(vipURL, privilege, sceneID))
    }

    fun openVipPageByURL(url: String) {
        ZLog.h(TAG, "openVipPageByURL:${url}")
        // URLs that UrlUtils accepts as HTTP open in the web page; anything else goes to the
        // router as a final URL.
        if (UrlUtils.isHttpUrl(url)) {
            RouterHelper.openWebPage(url, true)
        } else {
            RouterHelper.openFinalURL(url)
        }
    }

    /**
     * Null listeners and listeners not in the list are ignored.
     */
    fun removeVipInvalidOrExpiredListener(listener: VipInvalidOrExpiredListener?) {
        if (null != listener) {
            if (mVipInvalidOrExpiredListenerList.contains(listener)) {
                mVipInvalidOrExpiredListenerList.remove(listener)
            }
        }
    }

    fun stopCheckMemberShipStatus() {
        LoginReporter.scheduler.removeTask(TASK_NAME)
    }

    /**
     * Removes any task of the same name first, so repeated successful logins leave a single
     * scheduled check.
     */
    internal fun startCheckMemberShipStatus() {
        LogHelper.logDebug("checkMemberShipStatus startCheckMemberShipStatus")
        stopCheckMemberShipStatus()
        LoginReporter.scheduler.addTask(CheckMembershipTask())
    }

    interface VipInvalidOrExpiredListener {
        fun onVipInvalidOrExpired()
    }

    private fun doMainChannelRequest(
        checkExpired: Boolean, callback: AsyncCallback<UserInfo>?, actionListener: ActionResponseListener?
    ) {
        UserNetWorkApi.doUserScoreAction(
            MnaLogin.getLoginRet(),
            "getSelfInfo",
            true,
            SingleChannelCallback(actionListener, callback, checkExpired)
        )
    }

    /**
     * Periodic check registered under TASK_NAME, which stopCheckMemberShipStatus uses to remove
     * it.
     */
    private class CheckMembershipTask : BaseTask() {

        override fun getTaskName(): String {
            return TASK_NAME
        }

        override fun getMyInterval(): Int {
            return TASK_INTERVAL
        }

        override fun runAfterAdd(): Boolean {
            return false
        }

        override fun getNextEarlyRunTime(): Int {
            return 0
        }

        /**
         * Runs a single-channel check with expiry handling and no callback, so its only effect is
         * possibly notifying listeners.
         */
        override fun doTask() {
            checkCurrentVipStatus(true, false, null)
        }
    }

    private class LoginNotifyListener : MnaLogin.LoginListener {

        /**
         * A failed login cancels the periodic check and treats membership as lost by notifying
         * listeners.
         */
        override fun OnLoginNotify(ret: UserLoginRet) {
            LogHelper.logDebug("checkMemberShipStatus OnLoginNotify ret:${ret}")
            if (ret.isSuccess(true)) {
                startCheckMemberShipStatus()
            } else {
                stopCheckMemberShipStatus()
                handleVipInvalidOrExpired()
            }
        }
    }

    /**
     * Handles the main channel's result code. With an actionListener it only forwards the code;
     * otherwise it reports to callback itself.
     */
    private class SingleChannelCallback(
        private val actionListener: ActionResponseListener?, private val callback: AsyncCallback<UserInfo>?, private val checkExpired: Boolean
    ) : ActionResponseListener {
        override fun onResult(result: Int) {
            LogHelper.logTaggedDebug(MnaLogin.LOG_TAG, "checkMemberShipStatus result:${result}")
            // In parallel mode, the callback and expiry check are left to MainChannelCallback and
            // onSuccessFirst.
            if (actionListener != null) {
                actionListener.onResult(result)
            } else {
                if (result == 0) {
                    callback?.onSuccess(MnaUser.instance.cachedUserInfo)
                    // Result 0 is success. Listeners are notified only when checkExpired is set
                    // and eSportMode cannot be used.
                    if (checkExpired && !PrivilegeManager.canUsePrivilege("eSportMode")) {
                        handleVipInvalidOrExpired()
                    }
                } else {
                    // A non-zero result passes through as the error code, paired with the
                    // vice-channel message.
                    callback?.onError(result, VIP_REQ_VICE_CHANNEL_ERROR_MSG)
                }
            }
        }
    }

    /**
     * Vice-channel side of the parallel check; it shares firstSucceeded with MainChannelCallback
     * and sets only viceFailed.
     */
    private class ViceChannelCallback(
        private val firstSucceeded: AtomicBoolean, private val onSuccessFirst: (String) -> Unit, private val viceFailed: AtomicBoolean, private val onBothFailed: () -> Unit
    ) : AsyncCallback<UserInfo>() {
        override fun onError(code: Int, msg: String) {
            LogHelper.logDebug("VipManager:::parallel vice channel failed, errorCode:${code}")
            viceFailed.set(true)
            onBothFailed()
        }

        override fun onSuccess(info: UserInfo?) {
            LogHelper.logDebug("VipManager:::parallel vice channel success")
            // compareAndSet lets only the first success from either channel report; a later
            // success is logged and dropped.
            if (firstSucceeded.compareAndSet(false, true)) {
                onSuccessFirst("vice channel")
            }
        }
    }

    /**
     * Main-channel side of the parallel check; result 0 is success, and any other code sets
     * mainFailed.
     */
    private class MainChannelCallback(
        private val firstSucceeded: AtomicBoolean, private val onSuccessFirst: (String) -> Unit, private val mainFailed: AtomicBoolean, private val onBothFailed: () -> Unit
    ) : ActionResponseListener {

        override fun onResult(result: Int) {
            LogHelper.logDebug("VipManager:::parallel main channel result:$result")
            if (result == 0) {
                if (firstSucceeded.compareAndSet(false, true)) {
                    onSuccessFirst("main channel")
                }
            } else {
                mainFailed.set(true)
                onBothFailed()
            }
        }
    }
}
