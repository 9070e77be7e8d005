/*
 * Decides whether acceleration may start for the chosen app, network type and acceleration mode,
 * and reports the outcome as an integer code through ResultCallback. preProcess checks the app and
 * the network first. On Wi-Fi it then runs either the dual-Wi-Fi or the single-Wi-Fi check, and
 * each of these may show a non-cancelable MnaCommonDialog or a toast. Code 0 means pass, negative
 * codes mean failure, and SHOW_DIALOG_RESULT_CODE_IGNORE means a dialog is waiting for the user.
 * The listener classes react to dialog buttons. RoamingSettingsListener and BadWifiQualityListener
 * report a second result later through the same callback, after preProcess has already returned.
 */
package com.mitator.xspeed.base.acc.manager.accprocess

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.mitator.xspeed.base.applist.data.AccAppInfo
import com.mitator.xspeed.base.dualwifi.DualWifiManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import unnamed.AccModeSwitcher
import unnamed.ActionCallback
import unnamed.KeyValueStore as CloudPrefs
import unnamed.IpAddressUtils
import unnamed.NetworkFlags
import unnamed.NetworkStateChecker
import unnamed.OplusChecker
import unnamed.R
import unnamed.SettingsLauncher

object AccPreProcess {
    const val TAG = "AccPreProcess:::"

    /**
     * Reported when the single-Wi-Fi dialog was shown. It is neither a pass nor a failure, because
     * RoamingSettingsListener reports 0 later when a button is pressed.
     */
    private const val SHOW_DIALOG_RESULT_CODE_IGNORE = 1

    /**
     * The flag parameter defaults to false, and no call in this object passes it.
     */
    interface ResultCallback {
        /**
         * @param resultCode 预处理结果码，0 表示预处理通过
         */
        fun onResult(resultCode: Int, flag: Boolean = false)
    }

    /**
     * A null context or a non-Activity context throws IllegalStateException from checkNotNull or
     * check before any callback is made. Every other path calls onResult exactly once before
     * returning: -1 for no app, -4 when the network is unusable, -8 when the dual-Wi-Fi check
     * fails, 1 when the single-Wi-Fi dialog was shown, and 0 otherwise.
     */
    fun preProcess(context: Context?, info: AccAppInfo?, netType: Int, accMode: Int, resultCallBack: ResultCallback?) {
        checkNotNull(context) { TAG + "context == null" }
        check(context is Activity) { TAG + "context not Activity" }
        if (info == null) {
            // The !! throws if MnaContext has no application context yet.
            MnaContext.showToastMessage(MnaContext.getAppContext()!!.getString(R.string.plz_choose_acc_game_first))
            resultCallBack?.onResult(-1)
            return
        }

        if (!NetworkFlags.isNetworkAvailable(netType)) {
            MnaContext.showToastMessage(MnaContext.getAppContext()!!.getString(R.string.network_blocked_tips))
            resultCallBack?.onResult(-4)
            return
        }

        // 对于单wifi，如果没开流量，则弹窗让用户开启流量（单流量加速无需判断）
        val hasSimCard = NetworkStateChecker.getInstance().hasSimCard()

        // Both values are read even on mobile networks. They only matter for the single-Wi-Fi
        // branch, whose check runs only when there is no SIM or the mobile data switch is off.
        val isMobileSwitchOpened = NetworkStateChecker.getInstance().isMobileSwitchOpened()

        // Example: Wi-Fi in single mode with a SIM and mobile data on short-circuits before
        // doSingleWifiPreJudge and falls through to 0. Without a SIM, the check runs, and a false
        // result reports 1. Any mode that is neither dual nor single, and any non-Wi-Fi network,
        // goes straight to 0.
        if (NetworkFlags.isWifi(netType) && AccModeSwitcher.isDualMode(accMode)) {
            // dual wifi
            if (!doDualWifiPreJudge(context, netType, resultCallBack)) {
                // Reported whether the failure showed a dialog or only a toast. The caller
                // therefore gets -8 while the dialog is still on screen.
                resultCallBack?.onResult(-8)
                return
            }
        } else if (NetworkFlags.isWifi(netType) && AccModeSwitcher.isSingleMode(accMode)
            && (!hasSimCard || !isMobileSwitchOpened)
            && !doSingleWifiPreJudge(context, info, netType, resultCallBack, hasSimCard, isMobileSwitchOpened)) {
            // single wifi（wifi + 流量时并不需要前置判断）
            // 说明对应的弹窗被展示了
            resultCallBack?.onResult(SHOW_DIALOG_RESULT_CODE_IGNORE)
            return
        }

        // Reached on mobile networks, on modes not matched above, and when the Wi-Fi checks pass.
        resultCallBack?.onResult(0)
    }

    /**
     * Runs the checks in a fixed order: the current network is Wi-Fi, dual Wi-Fi is available, it
     * is enabled, and it is connected. The first failing check shows one dialog or toast and
     * returns false. A null context skips all checks and returns true.
     */
    private fun doDualWifiPreJudge(context: Context?, curNetType: Int, resultCallBack: ResultCallback?): Boolean {
        if (context == null) {
            return true
        }

        if (!NetworkFlags.isWifi(curNetType)) {
            MnaCommonDialog(context).apply {
                setTitle(context.getString(R.string.feature_lab_feature_setting_desc1))
                setContent(context.getString(R.string.dual_wifi_not_support_tint))
                setPositive(context.getString(R.string.major_wifi_setting))
                setNegative(context.getString(R.string.got_it))
                setCancelable(false)
                setOnClickBottomListener(WifiSettingsListener(this))
            }.show()
            return false
        }

        // Unavailability gets only a toast, so no listener acts on it.
        if (!DualWifiManager.isDualWifiAvailable()) {
            MnaContext.showToastMessage(MnaContext.getStringById(R.string.acc_pre_dual_wifi_not_support))
            return false
        }

        //判断双wifi是否开启
        if (!DualWifiManager.isDualWifiEnabled()) {
            MnaCommonDialog(context).apply {
                setTitle(context.getString(R.string.feature_lab_feature_setting_desc2))
                setPositive(context.getString(R.string.switch_wifi_setting))
                setNegative(context.getString(R.string.got_it))
                setCancelable(false)
                setOnClickBottomListener(DualWifiSettingsListener(this))
            }.show()
            return false
        }

        //判断小wifi是否开启
        val minorWifiFlag = DualWifiManager.isDualWifiConnected()
        // The enabled state is queried again here, although it was true just above. The dialog
        // appears when dual Wi-Fi is enabled but its connection flag is false.
        if (DualWifiManager.isDualWifiEnabled() && !minorWifiFlag) {
            MnaCommonDialog(context).apply {
                setTitle(context.getString(R.string.feature_lab_feature_setting_desc3))
                setPositive(context.getString(R.string.minor_wifi_setting))
                setNegative(context.getString(R.string.got_it))
                setCancelable(false)
                setOnClickBottomListener(MinorWifiSettingsListener(this))
            }.show()
            return false
        }

        return true
    }

    /**
     * The decision reads only hasSimCard and a stored one-shot flag. info, netType and
     * isMobileSwitchOpened are not used. With a SIM, the first call shows the dialog and returns
     * false. Every later call, and any call without a SIM, returns true.
     */
    private fun doSingleWifiPreJudge(
        context: Context?,
        info: AccAppInfo?,
        netType: Int,
        resultCallBack: ResultCallback?,
        hasSimCard: Boolean,
        isMobileSwitchOpened: Boolean
    ): Boolean {
        if (context == null) {
            return true
        }

        // A missing key reads as true, so the dialog appears on the first call.
        if (hasSimCard && CloudPrefs.getBoolean("KEY_IS_FIRST_TIME_MOBILE_SWITCH_CLOSED", true)) {
            MnaCommonDialog(context).apply {
                setTitle(MnaContext.getStringById(R.string.acc_single_wifi_dialog_title))
                setContent(MnaContext.getStringById(R.string.acc_single_wifi_dialog_desc))
                setPositive(MnaContext.getStringById(R.string.acc_single_wifi_dialog_acc))
                setNegative(MnaContext.getStringById(R.string.acc_single_wifi_dialog_settings))
                setCancelable(false)
                setOnClickBottomListener(RoamingSettingsListener(this, resultCallBack, context))
            }.show()
            // The flag is cleared as soon as the dialog is shown, before any button press. The
            // dialog therefore appears at most once for as long as the stored value lasts.
            CloudPrefs.putBoolean("KEY_IS_FIRST_TIME_MOBILE_SWITCH_CLOSED", false)
            return false
        }

        return true
    }

    /**
     * Shows a quality reminder whose listener reports -10 or 0 through resultCallBack. A null
     * context does nothing.
     */
    private fun showBadWiFiNetworkQulityReminderDiaglog(context: Context?, resultCallBack: ResultCallback?) {
        if (context == null) {
            return
        }

        MnaCommonDialog(context).apply {
            setTitle(context.getString(R.string.dialog_title))
            setContent(context.getString(R.string.check_wifi_quality_reminder_msg))
            setPositive(context.getString(R.string.go_on))
            setNegative(context.getString(R.string.dialog_button_cancel))
            setCancelable(false)
            setOnClickBottomListener(BadWifiQualityListener(this, resultCallBack))
        }.show()
    }

    /**
     * Only onRetry acts: it opens the system Wi-Fi settings. No result is reported through any
     * callback.
     */
    class WifiSettingsListener(private val dialog: MnaCommonDialog) : ActionCallback {
        override fun onConfirm() {
            dialog.dismiss()
        }

        override fun onRetry() {
            dialog.dismiss()
            try {
                // Starts with the application context, not the dialog's Activity. Any exception
                // becomes a toast instead of a crash.
                SettingsLauncher.startActivity(MnaContext.getAppContext(), Intent(Settings.ACTION_WIFI_SETTINGS))
            } catch (e: Exception) {
                MnaContext.showToastMessage(MnaContext.getStringById(R.string.go_settings))
            }
        }

        override fun onCancel() {

        }
    }

    /**
     * onRetry dismisses the dialog and asks DualWifiManager to start dual Wi-Fi. No result code is
     * reported.
     */
    class DualWifiSettingsListener(private val dialog: MnaCommonDialog) : ActionCallback {
        override fun onConfirm() {
            dialog.dismiss()

        }

        override fun onRetry() {
            dialog.dismiss()
            DualWifiManager.startDualWifi()
        }

        override fun onCancel() {

        }
    }

    /**
     * onRetry dismisses the dialog and calls stopDualWifi. It does not start anything or report a
     * code.
     */
    class MinorWifiSettingsListener(private val dialog: MnaCommonDialog) : ActionCallback {
        override fun onConfirm() {
            dialog.dismiss()

        }

        override fun onRetry() {
            dialog.dismiss()
            DualWifiManager.stopDualWifi()


        }

        override fun onCancel() {

        }
    }

    /**
     * Both buttons report 0, which lets the caller proceed after the earlier code 1. onConfirm
     * also opens the data roaming settings through the stored Activity context.
     */
    class RoamingSettingsListener(
        private val dialog: MnaCommonDialog,
        private val resultCallBack: ResultCallback?,
        private val context: Context
    ) : ActionCallback {
        override fun onConfirm() {
            dialog.dismiss()
            context.startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
            resultCallBack?.onResult(0)
        }

        override fun onRetry() {
            dialog.dismiss()
            resultCallBack?.onResult(0)
        }

        override fun onCancel() {

        }
    }

    /**
     * Reports -10 from onConfirm and 0 from onRetry, so the caller only learns the choice when a
     * button is pressed.
     */
    class BadWifiQualityListener(private val dialog: MnaCommonDialog, private val resultCallBack: ResultCallback?) : ActionCallback {
        override fun onConfirm() {
            dialog.dismiss()
            resultCallBack?.onResult(-10)
        }

        override fun onRetry() {
            dialog.dismiss()
            resultCallBack?.onResult(0)
        }

        override fun onCancel() {

        }
    }
}
