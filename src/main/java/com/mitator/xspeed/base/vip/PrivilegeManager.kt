/*
 * Decides whether the current user may use a network-test feature and supplies the VIP data to
 * show when they can't. A feature is usable when its name is a token in the user's comma-separated
 * privilege string, or, for five metered features, while a per-user CountLimiter quota read from
 * the "speedTestQuota" config allows it. VIP entries arrive through setVipPrivilege and are cached
 * by vip type. Lookups by feature name go through getPrivilegeVipType, which remembers each match
 * and falls back to local defaults otherwise.
 */
package com.mitator.xspeed.base.vip

import android.text.TextUtils
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.data.user.UserInfo
import com.mitator.xspeed.data.user.vip.VipWithPrivilegeInfo
import java.util.concurrent.ConcurrentHashMap
import unnamed.ActionCallback
import unnamed.CountLimiter
import unnamed.KeyValueStore
import unnamed.NumberParser
import unnamed.showBuyVipGuideDialog

object PrivilegeManager {

    const val PRIVILEGE_SPEED_TEST = "speedTest"
    const val PRIVILEGE_BAND_SPEEDTEST = "bandSpeedTest"//带宽体检
    const val PRIVILEGE_ROUTER = "router"
    const val PRIVILEGE_TRACE = "trace"
    const val PRIVILEGE_PING = "ping" //延时体检
    const val PRIVILEGE_DEVICE_SCAN = "deviceScan"

    const val PRIVILEGE_VIDEO_MODE = "videoSpeed"
    const val PRIVILEGE_DUAL_MOBILE_MODE = "dualMobileMode"
    const val PRIVILEGE_ESPORT_MODE = "eSportMode"


    /**
     * Server-sent VIP entries keyed by vipType; only setVipPrivilege writes them, and the lookups
     * below read them.
     */
    private var mVipPrivilege = ConcurrentHashMap<String, VipWithPrivilegeInfo>()
    private var mVipPrivilegeVip = ConcurrentHashMap<String, String>()

    /**
     * Read once, lazily. With the default "20_3_3_3_5" the parts are 20, 3, 3, 3 and 5; trailing
     * empty parts are dropped.
     */
    private val cloudLimitConfig by lazy {
        KeyValueStore.readConfig("speedTestQuota", "20_3_3_3_5").split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    /**
     * With the default config, index 0 yields 20. When the part is absent, "" is parsed and
     * defaultCount is the fallback.
     */
    private fun getCloudConfig(index: Int, defaultCount: Int): Int {
        return NumberParser.parseIntOrDefault(NumberParser.elementOrDefault(cloudLimitConfig, index, ""), defaultCount)
    }

    /**
     * Only whole tokens match, so "pingX" doesn't grant "ping". A null user or null privilege
     * string gives false.
     */
    private fun hasPrivilege(userInfo: com.mitator.xspeed.data.user.UserInfo?, privilege: String): Boolean {
        userInfo?.privilege?.let {
            val list = it.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            list.forEach {
                if (it == privilege) {
                    return true
                }
            }
        }
        return false
    }

    private fun hasTimes(privilege: String): Boolean {

        // Ping and the three mode privileges fall through to else and pass a count of 0.
        val count = when (privilege) {
            PRIVILEGE_SPEED_TEST -> getCloudConfig(0, 1)
            PRIVILEGE_BAND_SPEEDTEST -> getCloudConfig(1, 1)
            PRIVILEGE_ROUTER -> getCloudConfig(2, 1)
            PRIVILEGE_TRACE -> getCloudConfig(3, 1)
            PRIVILEGE_DEVICE_SCAN -> getCloudConfig(4, 1)
            else -> 0
        }
        // Appending openId keeps quotas separate per user; usePrivilege records against this same
        // key.
        return CountLimiter.isAllowed(privilege + MnaUser.instance.userInfo.openId, 0, count)
    }

    fun hasPrivilege(privilegeName: String): Boolean {
        return hasPrivilege(MnaUser.instance.userInfo, privilegeName)
    }

    fun canAccByPrivilege(userInfo: com.mitator.xspeed.data.user.UserInfo?, privilegeName: String): Boolean {
        return hasPrivilege(userInfo, privilegeName)
    }

    fun canShowNoPrivilegeDialog(privilegeName: String): Boolean {
        val dialogInfo = getPrivilegeVipDialogData(privilegeName).dialog
        return CountLimiter.isAllowed("dialog_" + privilegeName + MnaUser.instance.userInfo.openId, dialogInfo.interal, dialogInfo.times)
    }

    fun canUsePrivilege(privilegeName: String): Boolean {
        return hasPrivilege(privilegeName) || hasTimes(privilegeName)
    }

    fun getPrivilegeVipDialogData(privilegeName: String): VipWithPrivilegeInfo {
        val vipID = getPrivilegeVipType(privilegeName)
        // A type with no server entry gets a fresh object from createVipInfo, which is not stored.
        return mVipPrivilege[vipID] ?: createVipInfo(vipID)
    }

    fun getPrivilegeVipName(privilegeName: String): String {
        val vipType = getPrivilegeVipType(privilegeName)
        return getVipNameByVipType(vipType)
    }

    fun getPrivilegeVipType(privilegeName: String): String {
        if (mVipPrivilegeVip.contains(privilegeName)) {
            mVipPrivilegeVip[privilegeName]?.let {
                if (it.isNotBlank()) {
                    return it
                }
            }
        }
        // The first cached entry in iteration order whose list names the feature and whose vipType
        // is non-empty wins, and that result is memoized.
        mVipPrivilege.values.forEach { info ->
            info.privilege?.let {
                val list = it.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                list.forEach {
                    if (it == privilegeName && !TextUtils.isEmpty(info.vipType)) {
                        mVipPrivilegeVip[privilegeName] = info.vipType
                        return info.vipType
                    }
                }
            }
        }
        // This fallback is not memoized and is recomputed on each call.
        return resolveVipType(privilegeName)
    }

    /**
     * This getter and the three after it prefer the server entry for the type and otherwise use a
     * local default.
     */
    fun getVipHeadFrameByVipType(vipType: String): String {
        mVipPrivilege[vipType]?.let { return it.avatarFrame }
        return getHeadFrameUrl(vipType)
    }

    fun getVipLabelByVipType(vipType: String): String {
        mVipPrivilege[vipType]?.let { return it.vipLabel }
        return getVipLabel(vipType)
    }

    fun getVipLogoByVipType(vipType: String): String {
        mVipPrivilege[vipType]?.let { return it.vipLogo }
        return getVvipBadgeUrl(vipType)
    }

    fun getVipNameByVipType(vipType: String): String {
        mVipPrivilege[vipType]?.let { return it.vipName }
        return getDefaultVipName(vipType)
    }

    /**
     * This overload uses the feature name as the scene ID; both overloads take the url from the
     * dialog data.
     */
    fun openBuyVipPage(privilegeName: String) {
        val url = getPrivilegeVipDialogData(privilegeName).url
        VipManager.openBuyVipPage(privilegeName, url)
    }

    fun openBuyVipPage(sceneID: String, privilegeName: String) {
        val url = getPrivilegeVipDialogData(privilegeName).url
        VipManager.openBuyVipPage(sceneID, url)
    }

    /**
     * Uses the same "dialog_" key and interval as canShowNoPrivilegeDialog, so that check sees
     * each recorded showing.
     */
    fun recordShowNoPrivilegeDialog(privilegeName: String) {
        val dialogInfo = getPrivilegeVipDialogData(privilegeName).dialog
        CountLimiter.record("dialog_" + privilegeName + MnaUser.instance.userInfo.openId, dialogInfo.interal)
    }

    /**
     * Merges by vipType: entries of the same type are replaced and others are kept. A null list
     * changes nothing, and the feature-to-type memo is left untouched.
     */
    fun setVipPrivilege(list: List<VipWithPrivilegeInfo>?) {
        list?.forEach { item ->
            mVipPrivilege[item.vipType] = item
        }
    }

    fun showBuyVipDialogByPrivilege(privilegeName: String, sceneId: String, actionCallback: ActionCallback? = null) {
        showBuyVipGuideDialog(getPrivilegeVipDialogData(privilegeName).dialog, getGuideTextRes(), privilegeName, sceneId, actionCallback)
    }

    fun showTimesLimitedBuyVipDialog(privilegeName: String) {
        showBuyVipDialogByPrivilege(privilegeName, "timesLimit")
    }

    /**
     * Users who hold the privilege never consume quota.
     */
    fun usePrivilege(privilegeName: String) {
        if (!hasPrivilege(privilegeName)) CountLimiter.record(privilegeName + MnaUser.instance.userInfo.openId, 0)
    }
}
