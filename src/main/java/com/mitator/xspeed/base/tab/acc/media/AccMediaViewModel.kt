/*
 * Backs a media-acceleration screen: it turns AccEvent inputs into AccMediaState updates through
 * setState, loads the selected country line and the media-app map, and starts or stops
 * acceleration. Each time a line is selected, a ClbDelayManager subscription is opened for that
 * line's domains, and the old subscription is dropped first. The subscription's callback rebuilds
 * the selected line with fresh delays, sorted fastest first. The subscription id in
 * delaySubscriptionId is shared by the pause, resume, stop and clear paths, and a synchronized
 * cleared flag stops new subscriptions once the view model is cleared. A successful acceleration
 * also recomputes the installed supported apps and may show a restart dialog.
 */
package com.mitator.xspeed.base.tab.acc.media

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitator.xspeed.base.acc.clbdelay.ClbDelayManager
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.tab.acc.AccLineInfo
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.utils.APKUtilsExtra
import unnamed.AccCountryLineInfo
import unnamed.AccMediaInfo
import unnamed.AccState as AccRunState
import unnamed.AccelerateLauncher
import unnamed.ActionCallback
import unnamed.AppRestartHelper
import unnamed.BackgroundExecutor
import unnamed.BaseComponent
import unnamed.ClbDelayConfig
import unnamed.ClbDelayCallback as DelayResultCallback
import unnamed.DensityUtils
import unnamed.KeyValueStore
import unnamed.LogHelper
import unnamed.NetworkFlags
import unnamed.ReportSender
import unnamed.SpeedGuideConfig
import unnamed.showBuyVipGuideDialogByKey

class AccMediaViewModel : BaseViewModel<AccEvent, AccMediaState, BaseComponent>() {

    /**
     * Id returned by ClbDelayManager.subscribe for the current line, or null when none is active.
     * Pause, resume and unsubscribe are skipped while it is null.
     */
    private var delaySubscriptionId: String? = null

    /**
     * Set once the view model is cleared. After that no new delay subscription is made.
     */
    private var cleared = false

    /**
     * Starting state comes from AccMediaState.createDefault(); every later change is a copy made
     * inside setState.
     */
    override fun setInitialState(): AccMediaState = AccMediaState.createDefault()

    companion object {
        private const val TAG = "AccMediaViewModel"
    }

    /**
     * Passed to showBuyVipGuideDialogByKey when no reaction to the dialog's confirm, retry or
     * cancel is wanted.
     */
    private class NoOpDialogListener : ActionCallback {
        override fun onConfirm() {}
        override fun onRetry() {}
        override fun onCancel() {}
    }

    /**
     * Dispatches each event to its handler. The returned code is 0 for every event.
     */
    override suspend fun handleEventsWithinScope(event: AccEvent): Int {
        when (event) {
            is AccEvent.Initial -> {
                val appId = event.appId
                // The two lookups run independently, and each result is posted to
                // BackgroundExecutor before state changes. A null result leaves state untouched,
                // so the default values stay.
                AccCountryLineManager.getSelectAccClbInfo(appId) { clbInfo ->
                    LogHelper.print("getDefaultAccClbInfo selectAccClbInfo:${clbInfo}")
                    if (clbInfo != null) {
                        BackgroundExecutor.getInstance().post {
                            setState { copy(selectAccClbInfo = clbInfo) }
                            startUpdateClbLineDelay(clbInfo)
                        }
                    }
                }
                // The media map is keyed by line domain; updateShowSupportApps looks it up with
                // each selected line's domain.
                AccCountryLineManager.getDefaultAccMediaInfo(appId) { mediaInfo ->
                    LogHelper.print("getDefaultAccMediaInfo allAccMediaInfo:${mediaInfo}")
                    if (mediaInfo != null) {
                        BackgroundExecutor.getInstance().post {
                            setState { copy(allAccMediaInfo = mediaInfo) }
                        }
                    }
                }
            }

            is AccEvent.UpdateClbInfo -> {
                setState { copy(selectAccClbInfo = event.selectAccClbInfo) }
                // A null selection is stored as is, and no new delay subscription is started for
                // it.
                event.selectAccClbInfo?.let { startUpdateClbLineDelay(it) }
            }

            is AccEvent.UpdateAccProgress -> {
                // Scales the raw value by 150. For example, 75 becomes 0.5f and 150 becomes 1.0f.
                val progress = event.progress / 150f
                setState { copy(accProgress = progress) }
            }

            is AccEvent.UpdateAccStatus -> {
                val accState = event.accState
                setState { copy(accState = accState) }
                // Called after the new status is stored, so the installed-app list is rebuilt
                // against that status.
                updateShowSupportApps()
                if (accState == AccStatusManager.AccState.ACC_SUCCESS) {
                    // The restart runs when the dialog is confirmed, or at once if the user
                    // earlier chose not to see it again.
                    showRestartAppDialog {
                        AppRestartHelper.restart {
                        }
                    }
                }
            }

            is AccEvent.UpdateNetworkQuality -> {
                // Network figures are kept only while acceleration is running; otherwise each
                // field is set to -1.
                setState {
                    copy(
                        networkLag = if (AccRunState.isAccelerating()) event.lag else -1,
                        networkReduced = if (AccRunState.isAccelerating()) event.reduced else -1,
                        networkStability = if (AccRunState.isAccelerating()) event.stability else -1
                    )
                }
            }

            is AccEvent.StartAcc -> {
                // Clears any earlier error first, so a stale code does not show during the new
                // attempt.
                setState { copy(accErrorCode = null) }
                startAccWithPrivilegeCheck(event.activity, event.appId)
            }

            is AccEvent.StopAcc -> {
                AccelerateLauncher.stopAccelerate(event.activity, event.showDialog)
            }

            is AccEvent.SimulateRegionChange -> {
                val region = event.recommendClb
                // Both the recommended and the selected region are updated before the display info
                // is read back, so the read sees the new selection.
                AccCountryLineManager.updateRecommendClb(region, "210000001")
                AccCountryLineManager.updateSelectClb(region, "210000001")
                val clbInfo = AccCountryLineManager.getSelectAccCountryLineShowInfo(region, "210000001")
                if (clbInfo != null) {
                    setState { copy(selectAccClbInfo = clbInfo) }
                    startUpdateClbLineDelay(clbInfo)
                    // Only a running media acceleration is restarted. The stop is issued first,
                    // then after 300 ms the start is posted through BackgroundExecutor with the
                    // error code cleared again.
                    if (AccRunState.isAccelerating() && AccelerateManager.isMediaAcc()) {
                        val activity = MnaContext.getCurrentActivity()
                        if (activity != null) {
                            // Restart the running media acceleration on the newly selected line
                            AccelerateLauncher.stopAccelerate(activity, false)
                            BackgroundExecutor.getInstance().postDelayed({
                                BackgroundExecutor.getInstance().post {
                                    setState { copy(accErrorCode = null) }
                                    startAccWithPrivilegeCheck(activity, "210000001")
                                }
                            }, 300L)
                        }
                    }
                }
            }

            is AccEvent.Dismiss -> {
                // Dismiss resumes the delay subscription, and Retry below pauses it.
                handleOnLifecycleResume()
            }

            is AccEvent.Retry -> {
                handleOnLifecyclePause()
            }

            is AccEvent.Back -> {
                handleEnterCnVideoPage()
            }

            is AccEvent.Refresh -> {
                // Hides the guide and reports the confirm click.
                setState { copy(showGuide = false) }
                ReportSender.reportMessage("speed_guide_video_click_confirm", "")
            }

            is AccEvent.Close -> {
                // Close may show the guide, subject to the limits in checkAndShowGuide.
                checkAndShowGuide()
            }

            is AccEvent.NetworkChange -> {
                val changeEvent = event.networkChangeEvent
                // Acts only when the network is now connected and its value differs from the
                // previous one, so repeated notices with the same value do nothing.
                if (NetworkFlags.isConnected(changeEvent.current) && changeEvent.current != changeEvent.previous) {
                    val state = uiState.value
                    val appId = state.appId ?: ""
                    // Skips a blank app id and the case where this app is the one being
                    // accelerated, so a running session's line is not replaced.
                    if (!TextUtils.isEmpty(appId)
                        && (!AccRunState.isAccelerating() || AccelerateManager.getCurAccAppId() != appId)) {
                        // A cached selection is stored under the prefix plus the app id (for app
                        // "abc", "KEY_ACC_CLB_SELECTEDabc"). A line is reloaded only when no
                        // cached selection exists.
                        val selectedCache = KeyValueStore.getString("KEY_ACC_CLB_SELECTED$appId", "")
                        if (TextUtils.isEmpty(selectedCache)) {
                            AccCountryLineManager.getSelectAccClbInfo(appId) { clbInfo ->
                                if (clbInfo != null) {
                                    BackgroundExecutor.getInstance().post {
                                        setState { copy(selectAccClbInfo = clbInfo) }
                                        startUpdateClbLineDelay(clbInfo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * No reporting is done for these events.
     */
    override suspend fun reportEventWithinScope(event: AccEvent, errCode: Int, useTimeMills: Long) {
    }

    /**
     * Does nothing when no subscription exists.
     */
    private fun handleOnLifecyclePause() {
        LogHelper.log("PREDL:::$TAG.handleOnLifecyclePause, subscriptionId=$delaySubscriptionId")
        delaySubscriptionId?.let { id ->
            ClbDelayManager.pause(id)
        }
    }

    private fun handleOnLifecycleResume() {
        LogHelper.log("PREDL:::$TAG.handleOnLifecycleResume, subscriptionId=$delaySubscriptionId")
        delaySubscriptionId?.let { id ->
            ClbDelayManager.resume(id)
        }
    }

    /**
     * Only reports the button event; no state changes.
     */
    private fun handleEnterCnVideoPage() {
        ReportSender.reportMessageButton("enter_cn_video_page", "210000001", "")
    }

    /**
     * Checks run in order, and any one can stop the guide: a limit of zero or less disables it;
     * then the shown count, VIP status and the XRiver mode flag are checked. For example, with a
     * limit of 3 and a stored count of 2, the guide shows and the count becomes 3, so later calls
     * return early.
     */
    private fun checkAndShowGuide() {
        val maxGuideCount = SpeedGuideConfig.getMaxShowCount("video")
        if (maxGuideCount <= 0) return
        val guideShownCount = KeyValueStore.getInt("key_acc_media_guide_shown_count", 0)
        if (guideShownCount >= maxGuideCount) return
        if (MnaUser.getUserInfo().vipInfo.isVipWithTemp()) return
        if (MnaContext.isXriverMode
            && KeyValueStore.getBoolean("XRIVER_GUIDE_ACC_MODE", true)) return
        // The count is raised before the guide is shown, so each display uses up one allowance.
        KeyValueStore.putInt("key_acc_media_guide_shown_count", guideShownCount + 1)
        setState { copy(showGuide = true) }
        ReportSender.reportMessage("speed_guide_video_show", "")
    }

    /**
     * With no current activity it returns without calling onAction, so no restart takes place. If
     * "no more" was chosen before, onAction runs at once and no dialog is shown.
     */
    private fun showRestartAppDialog(onAction: (() -> Unit)? = null) {
        val activity = MnaContext.getCurrentActivity() ?: return
        if (KeyValueStore.getBoolean("key_restart_app_dialog_checkbox", false)) {
            onAction?.invoke()
            return
        }
        // The dialog is 80% of the screen width; for example, 1080 px gives 864 px.
        val dialogWidth = (DensityUtils.getScreenWidth(activity) * 0.8).toInt()
        val dialog = Dialog(activity, AccLineInfo.Style.AAFCommonDialog)
        dialog.setContentView(View.inflate(activity, AccLineInfo.Layout.restart_app_dialog_layout, null))
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false)
        val window = dialog.window
        window?.setGravity(android.view.Gravity.CENTER)
        window?.attributes = window?.attributes?.apply {
            width = dialogWidth
        }
        dialog.show()
        val tvContent = dialog.findViewById<TextView>(AccLineInfo.Id.txt_content)
        val contentText = MnaContext.getStringById(AccLineInfo.AccStringRes.restart_app_dialog_content)
        val highlightText = MnaContext.getStringById(AccLineInfo.AccStringRes.restart_app_dialog_highlight_content)
        val spannable = SpannableString(contentText)
        val highlightColor = ContextCompat.getColor(activity, AccLineInfo.Color.restart_app_dialog_content_highlight_color)
        // The highlighted part is expected at the start of the content text
        spannable.setSpan(ForegroundColorSpan(highlightColor), 0, highlightText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvContent.setText(spannable)
        // Confirm dismisses the dialog, runs the action, then reports the click.
        dialog.findViewById<Button>(AccLineInfo.Id.btn_confirm).setOnClickListener {
            dialog.dismiss()
            onAction?.invoke()
            ReportSender.reportMessage("restart_app_diag_confirm", "-1000")
        }
        // Stores the flag that makes later calls skip the dialog, then acts like confirm.
        dialog.findViewById<TextView>(AccLineInfo.Id.txt_no_more).setOnClickListener {
            KeyValueStore.putBoolean("key_restart_app_dialog_checkbox", true)
            dialog.dismiss()
            onAction?.invoke()
            ReportSender.reportMessage("restart_app_diag_no_more", "-1000")
        }
    }

    /**
     * A user who is not logged in is sent to the login page. A user without the "videoSpeed"
     * privilege gets a purchase dialog, whose kind depends on XRiver mode. Only a logged-in user
     * with the privilege reaches requestAccelerate, whose error code is written into state.
     */
    private fun startAccWithPrivilegeCheck(activity: Activity, appId: String) {
        if (!MnaLogin.isLogin()) {
            RouterHelper.openPageByRouter("login")
        } else {
            val privilegeManager = PrivilegeManager
            if (!privilegeManager.hasPrivilege("videoSpeed")) {
                if (MnaContext.isXriverMode) {
                    privilegeManager.showBuyVipDialogByPrivilege("videoSpeed", "mediaAcc")
                } else {
                    showBuyVipGuideDialogByKey("dialogVideoSpeed", "mediaAcc", NoOpDialogListener())
                }
            } else {
                AccelerateLauncher.requestAccelerate(activity, appId, "mediaAcc") { errorCode ->
                    setState { copy(accErrorCode = errorCode) }
                }
            }
        }
    }

    /**
     * Shares the monitor with stopUpdateClbLineDelay and the block in onCleared. Because of this,
     * the cleared check and the new subscription cannot interleave with clearing. Each call
     * replaces any earlier subscription, so at most one is held.
     */
    @Synchronized
    private fun startUpdateClbLineDelay(selectAccClbInfo: AccCountryLineInfo) {
        LogHelper.log("PREDL:::$TAG.startUpdateClbLineDelay clbKey=${selectAccClbInfo.getClbKey()}")
        stopUpdateClbLineDelay()
        if (cleared) return
        // A null line list gives no domains, and lines with a null or empty domain are dropped.
        val domains = selectAccClbInfo.getLineList()?.map { it.getDomain() ?: "" }?.filter { it.isNotEmpty() } ?: emptyList()
        // Null key and speed IP fall back to empty strings.
        val config = ClbDelayConfig(
            clbKey = selectAccClbInfo.getClbKey() ?: "",
            speedIp = selectAccClbInfo.getNoAccSpeedIp() ?: "",
            speedPort = selectAccClbInfo.getNoAccSpeedPort(),
            lineKeys = domains
        )
        delaySubscriptionId = ClbDelayManager.subscribe(TAG, config, object : DelayResultCallback {
            override fun onDelayResult(clbKey: String, directDelay: Int, lineDelays: Map<String, Int>) {
                LogHelper.log("PREDL:::$TAG.onDelayResult clbKey=$clbKey, directDelay=$directDelay, lineDelays=$lineDelays")
                // Results are applied to the line info captured when the subscription was made.
                // The selection in state is replaced by a rebuilt copy of that captured info only
                // while it still has the same clbKey.
                val currentClbInfo = selectAccClbInfo
                val updatedLineList = ArrayList<AccCountryLineInfo.LineItem>()
                currentClbInfo.getLineList()?.forEach { originalLine ->
                    val domain = originalLine.getDomain() ?: ""
                    if (domain.isNotEmpty()) {
                        // A domain missing from this result takes the delay AccCountryLineManager
                        // already holds for it. Lines with an empty domain are left out of the
                        // rebuilt list.
                        val minDelay = lineDelays[domain] ?: AccCountryLineManager.getAccLineDelay(domain)
                        val lineItem = AccCountryLineInfo.LineItem()
                        lineItem.setDomain(originalLine.getDomain())
                        lineItem.setLineId(originalLine.getLineId())
                        lineItem.setLineName(originalLine.getLineName())
                        lineItem.setDelay(minDelay)
                        lineItem.setWeight(originalLine.getWeight())
                        lineItem.setLineType(originalLine.getLineType())
                        updatedLineList.add(lineItem)
                    }
                }
                setState {
                    if (this.selectAccClbInfo?.getClbKey() != currentClbInfo.getClbKey()) return@setState this
                    // A new AccCountryLineInfo and new LineItems are built here, so the captured
                    // instance is never modified by this callback.
                    val updated = AccCountryLineInfo()
                    updated.setClbKey(currentClbInfo.getClbKey())
                    updated.setCountryName(currentClbInfo.getCountryName())
                    updated.setCountryCode(currentClbInfo.getCountryCode())
                    updated.setCountryIcon(currentClbInfo.getCountryIcon())
                    updated.setDefaultCarrierId(currentClbInfo.getDefaultCarrierId())
                    updated.setDefaultLanguageId(currentClbInfo.getDefaultLanguageId())
                    updated.setLineTag(currentClbInfo.getLineTag())
                    // Ascending delay, fastest first. Delays 80, 30, 50 become 30, 50, 80, and
                    // sortedBy keeps the original order for equal delays.
                    updated.setLineList(updatedLineList.sortedBy { it.getDelay() })
                    // The direct delay from the callback replaces the earlier value on the rebuilt
                    // copy.
                    updated.setDirectDelay(directDelay)
                    copy(selectAccClbInfo = updated)
                }
            }
        })
        LogHelper.log("PREDL:::$TAG.startUpdateClbLineDelay subscriptionId=$delaySubscriptionId")
    }

    /**
     * Clearing the id also makes later pause and resume calls do nothing.
     */
    @Synchronized
    private fun stopUpdateClbLineDelay() {
        delaySubscriptionId?.let { id ->
            ClbDelayManager.unsubscribe(id)
            delaySubscriptionId = null
        }
    }

    /**
     * On success, gathers the media apps mapped to each selected line's domain, keeps the first
     * entry per package name, then keeps only installed, non-empty packages. For example, lines
     * mapping to [p1, p2] and [p2, p3] give [p1, p2, p3] before the install check.
     */
    private fun updateShowSupportApps() {
        val state = uiState.value
        if (state.accState == AccStatusManager.AccState.ACC_SUCCESS) {
            val selectAccClbInfo = state.selectAccClbInfo
            val allAccMediaInfo = state.allAccMediaInfo
            val list = ArrayList<AccMediaInfo>()
            if (selectAccClbInfo != null) {
                selectAccClbInfo.getLineList()?.let { lineList ->
                    for (lineItem in lineList) {
                        val key = lineItem.getDomain()
                        val accMediaList = allAccMediaInfo?.get(key)
                        if (accMediaList != null) {
                            list.addAll(accMediaList)
                        }
                    }
                }
            }
            // A set of String? accepts a single null package name; that entry is then dropped by
            // the null check below.
            val hashSet = HashSet<String?>()
            val deduplicatedList = ArrayList<AccMediaInfo>()
            for (item in list) {
                if (hashSet.add(item.packageName)) {
                    deduplicatedList.add(item)
                }
            }
            val installedApps = ArrayList<AccMediaInfo>()
            for (item in deduplicatedList) {
                val pkgName = item.packageName
                if (pkgName != null && pkgName.length != 0
                    && APKUtilsExtra.isApkInstalled(MnaContext.getAppContext(), pkgName)) {
                    installedApps.add(item)
                }
            }
            setState { copy(installedApps = installedApps) }
        } else {
            // Any status other than success empties the list.
            setState { copy(installedApps = emptyList()) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Setting the flag and unsubscribing under the same lock means no subscription made after
        // this point can remain.
        synchronized(this) {
            cleared = true
            stopUpdateClbLineDelay()
        }
        LogHelper.log("PREDL:::$TAG.onCleared")
    }
}
