/*
 * Decides how to open the acceleration page for a chosen game. If acceleration is running for a
 * different app, a confirmation dialog is shown first; otherwise the game is posted to
 * AccSwitchViewModel and the router opens the page directly. The object also holds two pending
 * one-shot actions, a jump URL and a launch-game action. Both are set beforehand, then run and
 * reset to an empty string after acceleration.
 */
package com.mitator.xspeed.acc

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.router.RouterHelper
import unnamed.AccGlobalState
import unnamed.ActionCallback
import unnamed.AppUtil
import unnamed.GameDisplayInfo

object AccSwitchHelper {
    private var mAccAccSuccessAction: String? = null
    private var mAccJumpUrl: String? = null

    private const val LACUNCH_GAME_ACTION = "opengame";
    // 判断是否是视频加速
    private fun isVideoAcc (accAppId: String?) : Boolean {
        // Matches three fixed app ids; a null id never matches.
        return accAppId == "210000001"
                || accAppId == "210000002" ||
                accAppId == "210000003"
    }

    private fun showAccSwitchGameDiag(context: Context?, curTargetAppInfo: GameDisplayInfo?, prevAccId: String?) {
        if (context == null || context !is Activity) {
            throw IllegalStateException("context illegal".toString())
        }

        // If either the previous or the target app is a video acceleration, the switch-confirm
        // text is used; otherwise the generic switch reminder is shown.
        val content = if (isVideoAcc(prevAccId)) {
            // 切换游戏弹框
            MnaContext.getStringById(AppResources.StringIds.acc_switch_confirm)
        } else if (isVideoAcc(curTargetAppInfo?.appId)) {
            // 切换游戏弹框
            MnaContext.getStringById(AppResources.StringIds.acc_switch_confirm)
        } else {
            // 切换游戏弹框
            MnaContext.getStringById(AppResources.StringIds.switch_game_reminder_content)
        }
        val activity = context as Activity
        val commonDialog = MnaCommonDialog(activity)
        commonDialog.setContent(content)
            .setPositive(activity.getString(AppResources.StringIds.switch_game_positive_text))
            .setNegative(activity.getString(AppResources.StringIds.dialog_button_cancel))
            .setSingle(false)
            .setOnClickBottomListener(
                DialogCallback(
                    commonDialog,
                    curTargetAppInfo
                )
            )

        // When the activity is finishing or destroyed, the dialog is built but never shown.
        if(!activity.isDestroyed && !activity.isFinishing){
            commonDialog.show()
        }
    }

    fun doAccWithRouter(curTargetAppInfo: GameDisplayInfo?) {
        // postValue can be called from any thread; observers of gameSwitchData receive the game on
        // the main thread.
        AccSwitchViewModel.gameSwitchData.postValue(curTargetAppInfo)
        val accTab = "acc_tab"
        // The route target depends on isXriverMode, while the tab parameter stays the same.
        val clazz = if (!MnaContext.isXriverMode) "main" else "acc_game_activity"
        // 跳转至加速页
        val params = mutableMapOf<String, String>()
        params["tab"] = accTab
        RouterHelper.openPageByRouter(clazz, params)
    }

    fun doAccGameSwitch(context: Context?, curTargetAppInfo: GameDisplayInfo?, isAccRunning: Boolean, prevAccId : String?) {
        if (context == null || context !is Activity) {
            throw IllegalStateException("context illegal".toString())
        }
        // A null target with a non-null prevAccId also counts as different and opens the dialog.
        // If acceleration is not running, or the ids match, the page is routed directly.
        if (isAccRunning && curTargetAppInfo?.appId != prevAccId) {
            showAccSwitchGameDiag(context, curTargetAppInfo, prevAccId)
        } else {
            doAccWithRouter(curTargetAppInfo)
        }
    }


    fun setAccJumpUrl(accJumpUrl: String) {
        mAccJumpUrl = accJumpUrl
    }

    fun jumpUrlAfterAccAction() {
        // Resetting the URL to an empty string after opening means each setAccJumpUrl causes at
        // most one jump.
        if (!TextUtils.isEmpty(mAccJumpUrl)) {
            RouterHelper.openPageBothRouterAndHttpUrl(mAccJumpUrl!!)
            mAccJumpUrl = ""
        }
    }

    fun setAccSuccessAction(action: String) {
        mAccAccSuccessAction = action;
    }

    fun launchGameAfterAccSuccessAction(packageName: String) {
        // Launches only when the pending action is the open-game action and the package name is
        // non-empty. The action is then cleared so that later successes do not launch the game
        // again.
        if (!TextUtils.isEmpty(mAccAccSuccessAction)
            && LACUNCH_GAME_ACTION == mAccAccSuccessAction
            && !TextUtils.isEmpty(packageName)
        ) {
            AppUtil.startApp(MnaContext.appContext, packageName)
            mAccAccSuccessAction = ""
        }
    }

    /**
     * Only onRetry performs the switch, after setting AccGlobalState.cancelReason; onConfirm and
     * onCancel only close the dialog.
     */
    class DialogCallback(
        private val dialog: MnaCommonDialog,
        private val curTargetAppInfo: GameDisplayInfo?
    ) : ActionCallback {
        override fun onConfirm() {
            dialog.dismiss()
        }

        override fun onRetry() {
            dialog.dismiss()
            AccGlobalState.cancelReason = "3"
            // 切换
            doAccWithRouter(curTargetAppInfo)
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }
}
