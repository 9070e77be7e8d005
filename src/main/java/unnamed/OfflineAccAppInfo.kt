/*
 * Holds a fixed set of values for one offline app entry and turns it into an AccAppInfo. Every
 * constructor parameter has a default, so callers can create it with no arguments or override
 * single fields by name. toAccAppInfo first clears a stored string array keyed by the app ID, then
 * builds a fresh AccAppInfo and copies each field into one of its properties. The clearing step
 * goes through PreferenceHelper with MnaContext.appContext, so that context must be usable before
 * conversion.
 */
package unnamed

import com.mitator.xspeed.base.applist.data.AccAppInfo
import com.mitator.xspeed.core.MnaContext

/**
 * The seven underscore-separated values in the default pvpconfigure string equal the defaults of
 * startMin through intelligentModelEndConditionSeries, but this class does not link them, so
 * overriding only one side leaves them differing.
 */
data class OfflineAccAppInfo(
    val appID: String = "700004000",
    val appName: String = "PUBGM PreDownload",
    val packageName: String = "com.tencent.ig",
    val wifiDelayOffset: Int = 0,
    val mobileDelayOffset: Int = 0,
    val tabType: Int = 1,
    val isGlobalapp: Boolean = true,
    val isGame: Boolean = true,
    val isLaunchGame: Boolean = true,
    val isAppShow: Boolean = true,
    val useHttpDns: Boolean = false,
    val isUsePackageFilter: Boolean = false,
    val isGFUsePackageFilter: Boolean = false,
    val vpnspeed: Int = 1,
    val requestGameTime: Int = 0,
    val maxChangeMultisetIdByProxyCount: Int = 5,
    val pvpconfigure: String = "12_1000_15_8_10_180_2",
    val startMin: Int = 12,
    val startMax: Int = 1000,
    val startConditionSeries: Int = 15,
    val endMax: Int = 8,
    val endConditionSeries: Int = 10,
    val continueSeconds: Int = 180,
    val intelligentModelEndConditionSeries: Int = 2,
    val pasteswitch: Boolean = false,
    val isShowRegisterDiag: Boolean = false,
    val isAccFree: Boolean = false,
    val isGameSupportDomesticOverseaAcc: Boolean = false,
    val isDomesticOverseaAcc: Boolean = false,
    val isOverseaGfFakeAcc: Boolean = false,
    val appIconUrl: String = "",
    val ipListMd5: String = "",
    val ipListNewUrl: String = "",
    val ipListNewVer: Int = 0,
    val launchTips: String = "",
    val signatureMd5: String = "",
    val weightListUrl: String = "",
    val weightListVer: Int = 0,
    val country: String = "",
    val countryRegion: String = "",
    val webViewUrl: String = "",
    val webViewWhiteListUrl: String = "",
    val webViewJsUrl: String = "",
    val domesticOverseasAccCountry: String = "",
    val gameServer: String = ""
) {
    // Has a side effect on every call: before building, it stores an empty array under appID plus
    // "iplist_mem_key", which with the default appID is "700004000iplist_mem_key"; repeated calls
    // repeat that write. Each call returns a new AccAppInfo.
    fun toAccAppInfo(): AccAppInfo {
        PreferenceHelper.getInstance(MnaContext.appContext).putStringArray(appID + "iplist_mem_key", emptyArray<String>())
        val info = AccAppInfo()
        info.appId = this.appID
        // Target property names do not follow the source names: appName is written to packageName
        // and packageName to versionName, and the same holds for most lines here, so code reading
        // the result must use these target properties.
        info.packageName = this.appName
        info.versionName = this.packageName
        info.udpSendCount = this.wifiDelayOffset
        info.tcpSendCount = this.mobileDelayOffset
        info.status = this.tabType
        info.hasDeviceLock = this.isGlobalapp
        info.autoAccelerate = this.isGame
        info.isLaunchGame = this.isLaunchGame
        info.autoUpdate = this.isAppShow
        info.supportsIpv6 = this.useHttpDns
        info.isOverseaGame = this.isUsePackageFilter
        info.isLocalOnly = this.isGFUsePackageFilter
        info.downloadCount = this.vpnspeed
        info.acceleratorMode = this.requestGameTime
        info.retryCount = this.maxChangeMultisetIdByProxyCount
        info.accelerateParams = this.pvpconfigure
        info.timeoutSeconds = this.startMin
        info.maxDelayMs = this.startMax
        info.pingIntervalSec = this.startConditionSeries
        info.connectionCount = this.endMax
        info.keepAliveSec = this.endConditionSeries
        info.sessionTimeoutSec = this.continueSeconds
        info.protocolVersion = intelligentModelEndConditionSeries
        info.needVip = this.pasteswitch
        info.isVerified = this.isShowRegisterDiag
        info.isNew = this.isAccFree
        info.isRecommended = this.isGameSupportDomesticOverseaAcc
        info.isViceResult = this.isDomesticOverseaAcc
        info.isHidden = this.isOverseaGfFakeAcc
        info.accelerateUrl = this.appIconUrl
        info.gameCategory = this.ipListMd5
        info.accelerateProtocol = this.ipListNewUrl
        info.supportLevel = this.ipListNewVer
        info.serverLine = this.launchTips
        info.statusMessage = this.signatureMd5
        info.customRuleText = this.weightListUrl
        info.ruleVersion = this.weightListVer
        info.channelName = this.country
        info.regionKey = this.countryRegion
        // No source field feeds specialFilters; it is set to null explicitly here rather than left
        // at the value a new AccAppInfo starts with.
        info.specialFilters = null
        info.categoryName = this.webViewUrl
        info.tagLabel = this.webViewWhiteListUrl
        info.description = this.webViewJsUrl
        info.exclusiveRoute = this.domesticOverseasAccCountry
        info.remark = this.gameServer
        return info
    }
}
