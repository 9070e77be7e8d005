/*
 * Drives the Mine page by turning user and login data into MineState and turning taps into
 * navigation, reports and effects. The state is rebuilt by updateUserInfo, which runs on refresh
 * and user-change events and whenever the login listener registered at construction fires. Click
 * events either open a page through the router directly or emit a LaunchPage effect for the view
 * to act on, and most clicks also send a report.
 */
package com.mitator.xspeed.base.tab.mine

import android.util.Log
import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.core.login.MnaLogin
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.data.user.vip.VipInfo
import com.mitator.xspeed.data.user.vip.VipItem
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.router.RouterHelper
import unnamed.NetworkHost
import unnamed.ReportSender
import unnamed.UiEvent
import unnamed.UrlUtils

class MIneViewModel: BaseViewModel<UiEvent, MineState, MineEffect>() {

    // Each login notification rebuilds the page state from the current user, so the page
    // follows login changes without receiving an event. Removed again in onCleared.
    private val loginListener = object : MnaLogin.LoginListener {
        override fun OnLoginNotify(ret: UserLoginRet) {
            Log.i("lwtor", "on login notify:$ret")
            updateUserInfo()
        }
    }

    init {
        MnaLogin.addNotifyAlwaysLoginListener(loginListener)
    }

    override fun onCleared() {
        MnaLogin.removeLoginListener(loginListener)
        super.onCleared()
    }

    override fun setInitialState(): MineState = MineState.empty()

    /**
     * Always returns 0, whichever branch ran; unlisted event types fall through to the empty else.
     */
    override suspend fun handleEventsWithinScope(
        event: UiEvent
    ): Int {
        when (event) {
            is UiEvent.RefreshUserInfo -> updateUserInfo()
            is UiEvent.UserInfoChanged -> {
                updateUserInfo()
            }
            is UiEvent.ClickLogin -> {
                // Only users who are logged out or logged in as guests reach the login page, and
                // only then is the click reported; for a full login the tap does nothing.
                if (!MnaLogin.isLogin() || MnaLogin.isGuestLogin()) {
                    RouterHelper.openPageByRouter("login")
                    ReportSender.reportMessage("login","-1000")
                }
            }

            is UiEvent.ClickMessage -> {
                launchPage("email")
                ReportSender.reportMessage("message_button","-1000")
            }

            is UiEvent.ClickSetting -> {
                launchPage("setting")
                ReportSender.reportMessage("user_setting","-1000")
            }

            is UiEvent.ClickRechargeCenter -> {
                // The page-opening work is the first lambda and the second is empty; the report
                // below sits outside both, so it is sent on every tap.
                MnaLogin.doActionWithLogin({
                    val url = NetworkHost.getVipBaseUrl()
                    val params = HashMap<String, String>()
                    // The target URL is encoded so it can travel as a single router parameter
                    // value.
                    params["url"] = UrlUtils.encodeUrlComponent(url)
                    params["showtitle"] = "0"
                    RouterHelper.openPageByRouter("web", params)
                    setEffect {
                        MineEffect.Idle
                    }
                }, {})
                ReportSender.reportMessage("recharge_center","-1000")
            }
            else -> {}
        }
        return 0
    }

    override suspend fun reportEventWithinScope(
        event: UiEvent, errCode: Int, useTimeMills: Long
    ) {

    }

    private fun updateUserInfo() {
        val newUserInfo = MnaUser.instance.getUserInfo()

        // Builds fresh VipInfo and VipItem objects field by field, so the state's VIP list is a
        // new list rather than the user's own list.
        val newVipInfo = VipInfo()
        newUserInfo.vipInfo?.let {
            newVipInfo.vipExpiredDays = it.vipExpiredDays
        }
        val newVipList = ArrayList<VipItem>()
        newUserInfo.vipInfo.vipList.forEach {
            val newVipItem = VipItem()
            newVipItem.vipType = it.vipType
            newVipItem.vipExp = it.vipExp
            newVipItem.isValid = it.isValid
            newVipList.add(newVipItem)
        }
        newVipInfo.vipList = newVipList

        // The avatar frame comes from the current VIP type only for a full login; guests and
        // logged-out users get an empty string.
        setState {
            copy(
                isLogin = MnaLogin.isLogin(), isGuestLogin = MnaLogin.isGuestLogin(), userInfo = newUserInfo.clone(),
                userName = newUserInfo.nickName, userAvatarUrl = newUserInfo.headIconUrl,
                userAvatarFrame = if (MnaLogin.isLogin() && !MnaLogin.isGuestLogin()) VipManager.getVipHeadFrame(newUserInfo.vipInfo.getCurrentVipTypeWithTemp()) else "",
                userLevel = newUserInfo.level, currentScore = newUserInfo.score, nextLevelScore = newUserInfo.nextLevel,
                vipList = newVipList, vipInfo = newVipInfo,
            )
        }
    }

    private fun launchPage(url: String, params: Map<String, String> = emptyMap()) {
        setEffect { MineEffect.LaunchPage(url, params) }
    }

    private fun showToast(msg: String) {
        setEffect { MineEffect.ShowToast(msg) }
    }
}
