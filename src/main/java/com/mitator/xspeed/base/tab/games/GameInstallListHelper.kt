/*
 * Builds the installed-games list shown under the installed tab. A game list is requested from the
 * server and cached in mGameListFromServer; the cache is replaced only by non-empty responses. On
 * a background thread, that list is matched against installed packages and split into pinned,
 * accelerated and other installed groups. When no server list exists, the AccAppInfo list is
 * matched instead. The result goes to an InstalledGameListCallback on the main thread, and whether
 * it was non-empty is kept for hasInstalledGameList.
 */
package com.mitator.xspeed.base.tab.games

import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.applist.api.AppListApiHelper
import com.mitator.xspeed.base.applist.data.AccAppInfo
import com.mitator.xspeed.base.applist.data.AppInfoListManager
import com.mitator.xspeed.base.applist.data.GameDisplayManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.games.DomesticOverseaAccManager
import com.mitator.xspeed.utils.APKUtilsExtra
import unnamed.AccState
import unnamed.AppListCallback
import unnamed.AppInstalledInfoData
import unnamed.AppLogger
import unnamed.BackgroundExecutor
import unnamed.BaseResponse
import unnamed.KeyValueStore as CloudPrefs
import unnamed.GameInfo
import unnamed.GameListResponse
import unnamed.NewsConfig
import unnamed.NumberParser

/**
 * Singleton state: the cached server list and the last empty/non-empty result are shared by every
 * caller.
 */
object GameInstallListHelper {
    private const val TAG = "GameInstallListHelper:::"

    /**
     * true until the first result is delivered, and after that mirrors whether the latest list had
     * any entries.
     */
    private var mHasInstallGameList: Boolean = true

    /**
     * Starts empty, so the first call always goes to the server.
     */
    private var mGameListFromServer: List<GameInfo> = ArrayList()

    /**
     * 将本地应用配置信息转换为已安装游戏展示数据
     */
    private fun getAppInstalledInfoDataFromAccAppInfo(accAppInfo: AccAppInfo): AppInstalledInfoData {
        // Fields are copied into the display slots used by the server mapping, so sourceRegion
        // lands in downloadUrl, accelerateUrl in downloadBackUrl, gameUrl in extraUrl and
        // lastErrorCode in updateTime; entries built this way are marked not clickable.
        val appInfoData = AppInstalledInfoData()
        appInfoData.tabName = "tab_installed"
        appInfoData.labelName = "tab_label_all"
        appInfoData.appId = accAppInfo.appId
        appInfoData.appName = accAppInfo.appName
        appInfoData.isClickable = false
        appInfoData.packageName = accAppInfo.packageName
        appInfoData.iconUrl = accAppInfo.iconUrl
        appInfoData.gameType = accAppInfo.status
        appInfoData.downloadUrl = accAppInfo.sourceRegion
        appInfoData.downloadBackUrl = accAppInfo.accelerateUrl
        appInfoData.extraUrl = accAppInfo.gameUrl
        appInfoData.updateTime = accAppInfo.lastErrorCode.toLong()

        return appInfoData

    }

    /**
     * 将服务端游戏列表数据转换为已安装游戏展示数据
     */
    private fun getAppInstalledInfoDataFromGameListBean(
        gameList: GameInfo,
        gameScrollingNews: NewsConfig? = null
    ): AppInstalledInfoData {
        val appInfoData = AppInstalledInfoData()
        appInfoData.tabName = "tab_installed"
        appInfoData.labelName = "tab_label_all"
        appInfoData.appId = gameList.appId.toString()
        appInfoData.appName = gameList.gameName
        appInfoData.iconUrl = gameList.icon
        appInfoData.packageName = gameList.pkgPrefix
        appInfoData.gameType = gameList.gameType
        // When tagCdnChannelUrls is null, all three URL fields become empty strings instead of
        // null.
        appInfoData.downloadUrl = gameList.tagCdnChannelUrls?.downloadUrl ?: ""
        appInfoData.downloadBackUrl = gameList.tagCdnChannelUrls?.downloadBackUrl ?: ""
        appInfoData.extraUrl = gameList.tagCdnChannelUrls?.extraUrl ?: ""
        // versionCode is parsed with 0L as the fallback argument.
        appInfoData.updateTime = NumberParser.parseLong(gameList.versionCode, 0L)

        appInfoData.country = gameList.country
        appInfoData.gameServer = gameList.gameServer

        appInfoData.marqueeContent = gameScrollingNews?.scrollingNews ?: ""
        appInfoData.marqueeJumpUrl = gameScrollingNews?.scrollingUrl ?: ""
        appInfoData.promoteEntries = gameScrollingNews?.residentPortal

        // Marked accelerated only while acceleration is on and the current accelerated app has
        // this appId, compared as strings.
        val isAccelerating = if (!AccState.isAccOn()) {
            false
        } else {
            gameList.appId.toString() == AccelerateManager.getCurrentAccAppInfo()?.appId
        }
        appInfoData.isAccelerated = isAccelerating
        // The flags are true only when the text parses to exactly 1.
        appInfoData.isAccFree = NumberParser.parseInt(gameList.accFree) == 1
        appInfoData.isGameSupportDomesticOverseaAcc = NumberParser.parseInt(gameList.isOverseasAccelerate) == 1
        appInfoData.domesticOverseaAccCountry = gameList.overseaCountry ?: ""
        appInfoData.communityUrl = gameList.communityUrl ?: ""
        appInfoData.communityDesc = gameList.communityDesc ?: ""

        appInfoData.extraParam4 = gameList.cloudGameUrl ?: ""

        return appInfoData
    }

    /**
     * 在后台线程匹配本地已安装游戏列表
     * 1. 服务端有游戏列表时，按置顶、已加速、其他已安装的顺序展示
     * 2. 服务端没有游戏列表时，使用默认应用配置列表匹配本地安装
     */
    private fun getInstalledGameList(callback: InstalledGameListCallback?) {
        BackgroundExecutor.getInstance().runOnBackground {
            loadInstalledGameList(callback)
        }
    }

    private fun loadInstalledGameList(callback: InstalledGameListCallback?) {
        AppLogger.logDebug(TAG + " getInstalledGameList begin")
        val gameList = mutableListOf<AppInstalledInfoData>()
        // The pinned ids come from config on every build, so a config change shows up on the next
        // build even while the server list is cached.
        val serverTopAppIdList = getTopAppIdList()
        val acceleratedAppIdList = GameDisplayManager.getAcceleratedAppIdList()

        if (mGameListFromServer.isNotEmpty()) {
            val topAppList = mutableListOf<AppInstalledInfoData>()
            val accList = mutableListOf<AppInstalledInfoData>()
            val installList = mutableListOf<AppInstalledInfoData>()
            mGameListFromServer.forEach {
                // The pinned check comes first, so a pinned game is listed even when it is not
                // installed, and it never also appears in the accelerated or installed groups.
                if (isTopAppIdShow(it.appId, serverTopAppIdList)) {
                    topAppList.add(
                        getAppInstalledInfoDataFromGameListBean(
                            it, null
                        )
                    )
                } else if (it.pkgPrefix != MnaContext.getAppContext()
                        ?.packageName && APKUtilsExtra.isApkInstalled(
                        MnaContext.getAppContext(),
                        it.pkgPrefix
                    )
                ) {
                    if (acceleratedAppIdList != null && acceleratedAppIdList.contains(it.appId.toString())) {
                        accList.add(
                            getAppInstalledInfoDataFromGameListBean(
                                it, null
                            )
                        )
                    } else {
                        installList.add(
                            getAppInstalledInfoDataFromGameListBean(
                                it, null

                            )
                        )
                    }
                }
            }

            // 置顶列表排序
            if (serverTopAppIdList.isNotEmpty()) {
                // Pinned entries follow their order in the config. Example: "30,10,20" lists 30,
                // then 10, then 20.
                topAppList.sortWith { data1, data2 -> serverTopAppIdList.indexOf(data1.appId) - serverTopAppIdList.indexOf(data2.appId) }
            }
            // 加速列表排序
            if (acceleratedAppIdList != null && acceleratedAppIdList.isNotEmpty()) {
                // Accelerated entries come in reverse order of acceleratedAppIdList: for a list
                // a,b,c the result is c,b,a.
                accList.sortWith { data1, data2 -> acceleratedAppIdList.indexOf(data2.appId) - acceleratedAppIdList.indexOf(data1.appId) }
            }
            gameList.addAll(topAppList)
            gameList.addAll(accList)
            gameList.addAll(installList)
            // Positions are 0-based across the joined list, so the first accelerated entry follows
            // right after the last pinned one.
            gameList.forEachIndexed { index, item ->
                item.position = index
            }

            AppLogger.logDebug(TAG + " getInstalledGameList mGameListFromServer != null size:${gameList.size}")
            onGameInstalledCallBackMainThread(callback, gameList)
        } else {
            AppLogger.logDebug(TAG + " getInstalledGameList mGameInstalledList == null")
            // 当服务器端列表为空时，使用默认应用配置列表
            val cdnAppList = AppInfoListManager.getAccAppInfoListWithDefault()
            // With no fallback list either, an empty list is delivered, which sets
            // hasInstalledGameList to false.
            if (cdnAppList == null || cdnAppList.isEmpty()) {
                AppLogger.logDebug(TAG + " getInstalledGameList cdnappList == null")
                onGameInstalledCallBackMainThread(callback, gameList)
            } else {
                val gameInstallList: MutableList<AppInstalledInfoData> = ArrayList()
                val cdnAcclerateList: MutableList<AppInstalledInfoData> = ArrayList()
                // The fallback has no pinned group; only accelerated and other installed apps are
                // shown, with the same package checks as above.
                for (appBean in cdnAppList) {
                    if (appBean.packageName != MnaContext.getAppContext()?.packageName && APKUtilsExtra.isApkInstalled(
                            MnaContext.getAppContext(),
                            appBean.packageName
                        )
                    ) {
                        if (acceleratedAppIdList != null && acceleratedAppIdList.contains(appBean.appId)) {
                            cdnAcclerateList.add(
                                getAppInstalledInfoDataFromAccAppInfo(
                                    appBean
                                )
                            )
                        } else {
                            gameInstallList.add(
                                getAppInstalledInfoDataFromAccAppInfo(
                                    appBean
                                )
                            )
                        }
                    }
                }
                // 加速列表排序
                if (acceleratedAppIdList != null && acceleratedAppIdList.isNotEmpty()) {
                    // The same reverse ordering as the server path.
                    cdnAcclerateList.sortWith { data1, data2 -> acceleratedAppIdList.indexOf(data2.appId) - acceleratedAppIdList.indexOf(data1.appId) }
                }
                gameList.addAll(cdnAcclerateList)
                gameList.addAll(gameInstallList)
                gameList.forEachIndexed { index, item ->
                    item.position = index
                }
                AppLogger.logDebug(TAG + " getInstalledGameList cdnappList != null size:${gameList.size}")
                onGameInstalledCallBackMainThread(callback, gameList)
            }
        }
    }

    /**
     * True only when the id is in the pinned list; the one appId written here as a literal also
     * needs DomesticOverseaAccManager to report that the area supports that acceleration.
     */
    private fun isTopAppIdShow(appId: Int, serverAccAppInfoIdList: List<String>?): Boolean {
        return if (!serverAccAppInfoIdList.isNullOrEmpty() && serverAccAppInfoIdList.contains(
                appId.toString()
            )
        ) {
            if ("610000003".toInt() == appId) {
                if (DomesticOverseaAccManager.isAreaSupportDomesticOverseaAcc()) {
                    true
                } else {
                    false
                }
            } else {
                true
            }
        } else {
            false
        }
    }

    /**
     * The flag is set on the calling thread before the callback is posted, so it is already
     * updated when onSuccess runs on the main thread.
     */
    private fun onGameInstalledCallBackMainThread(
        callback: InstalledGameListCallback?,
        gameList: MutableList<AppInstalledInfoData>
    ) {
        // 记录是否有可显示的已安装游戏
        mHasInstallGameList = gameList.isNotEmpty()
        AppLogger.logDebug(TAG + " getInstalledGameList mHasInstallGameList:$mHasInstallGameList")
        BackgroundExecutor.getInstance().runOnMainThread {
            callback?.onSuccess(gameList)
        }
    }

    /**
     * 通过接口获取游戏列表
     * params isSyncFromServer 是否调用服务端接口同步数据
     */
    fun getInstalledGameListFromServer(callback: InstalledGameListCallback?, isSyncFromServer: Boolean) {

        // 已有服务端游戏列表且无需同步时，直接匹配本地安装列表
        if (mGameListFromServer.isNotEmpty() && !isSyncFromServer) {
            AppLogger.logDebug(TAG + " getInstalledGameList size:${mGameListFromServer.size}")
            // With a cached list and no sync request, matching starts at once and no request is
            // made.
            return getInstalledGameList(callback)
        }

        AppListApiHelper.requestGameList(
            "all",
            0,
            "tab_installed",
            object : AppListCallback {
                override fun onFailed(errorCode: Int, errorMsg: String) {
                    // A failed request still ends in onSuccess, built from the previous cached
                    // list or, when there is none, from the fallback list.
                    return getInstalledGameList(callback)
                }

                override fun onSuccess(baseResponse: BaseResponse) {
                    val response = baseResponse as GameListResponse
                    val list = response.gameList
                    // A null or empty response keeps the previous cache, so one empty reply does
                    // not clear the list.
                    if (list != null && !list.isEmpty()) {
                        mGameListFromServer = list
                    }
                    return getInstalledGameList(callback)
                }
            })
    }

    fun getTopAppIdList(): MutableList<String> {
        val remoteTopAppIds = CloudPrefs.readConfig("topAppId", "")
        // Splits the comma-separated config and drops trailing empty entries. Example: "1,2,"
        // gives ["1","2"], and "" gives an empty list; an empty middle item, as in "1,,2", stays.
        return remoteTopAppIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().toMutableList()
    }

    fun hasInstalledGameList(): Boolean {
        // Reflects the most recent list, or true when nothing has been loaded yet.
        return mHasInstallGameList
    }

    interface InstalledGameListCallback {
        fun onSuccess(gameList: List<AppInstalledInfoData>)
        fun onFailed()
    }

}
