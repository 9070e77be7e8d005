/*
 * Drives the games tab screen. UI events enter handleEventsWithinScope, which either starts
 * requests through AppListApiHelper or opens pages, starts apps and sends reports. Request
 * callbacks fold their results into AppListState through setState, so the featured tags and
 * banners, the domestic list, its tag chips, and the refresh and loading flags change only inside
 * those callbacks. The chosen domestic tag is kept in a private field as well as in state, so
 * later refreshes and load-more pages reuse it. Subclasses can override the game type and the acc
 * and domestic fetches.
 */
package com.mitator.xspeed.base.tab.games.viewmodel

import com.mitator.xspeed.acc.AccSwitchHelper
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.applist.api.AppListApiHelper
import com.mitator.xspeed.base.applist.data.GameDisplayManager
import com.mitator.xspeed.base.tab.games.GamesResources
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.utils.APKUtilsExtra
import unnamed.AccState
import unnamed.AppInfoData
import unnamed.BaseResponse
import unnamed.GameListResponse
import unnamed.GameSideEffect
import unnamed.GameTagData as GameTagItem
import unnamed.KeyValueStore
import unnamed.ReportSender
import unnamed.AppListCallback
import unnamed.SpeedGuideConfig
import unnamed.TabConstants
import unnamed.GameTagInfoResponse as TagInfoResponse

open class AppListViewModel : BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>() {

    /**
     * Set only by a successful, non-empty tag info reply and never cleared. Label lookups
     * therefore return empty text until that reply arrives, and later failures keep the older
     * list.
     */
    var mCacheTagInfoList: List<TagInfoResponse.TagInfo>? = null
    /**
     * Starts at "all" and changes only on UpdateDomesticReqTag. StartEvent and
     * LoadMoreDomesticData read it so they request the tag last picked.
     */
    private var mDomesticReqTag = "all"
    override fun setInitialState() = AppListState.createDefault()

    /**
     * Base value 0. The featured request sends it, the search page receives it as gametype, and
     * the guide check runs only while it is 0.
     */
    protected open fun getGameType(): Int {
        return 0
    }

    /**
     * "all" maps to the localized label without reading the cache. Any other id returns the name
     * of the first cached tag with that id, or an empty string when the cache is unset or has no
     * match.
     */
    fun getLabelNameWithReqTag(reqTag: String): String {
        return if (reqTag == "all") {
            MnaContext.getStringById(GamesResources.StringResources.tab_games_all)
        } else {
            mCacheTagInfoList?.firstOrNull { it.tagId == reqTag }?.tagName.orEmpty()
        }
    }

    /**
     * Every branch returns 0. Requests started here finish later in their callbacks, so their
     * state changes land after this returns.
     */
    override suspend fun handleEventsWithinScope(event: GamesViewEvent): Int {
        when (event) {
            is GamesViewEvent.BackEvent -> {
                fetchFeaturedDataList()
                fetchAccDataList()
                fetchDomesticDataList("all", 0)
                // In every outcome the chip list starts with TabConstants.DEFAULT_REQ_TAG_LIST.
                // Server tag ids follow in reply order with no removal of duplicates, so defaults
                // [A] plus tags x, y give [A, x, y].
                AppListApiHelper.requestGameTagInfo(object : AppListCallback {
                    override fun onFailed(code: Int, msg: String) {
                        setState {
                            copy(
                                domesticReqTagList = ArrayList<String>().also {
                                    it.addAll(TabConstants.DEFAULT_REQ_TAG_LIST)
                                }
                            )
                        }
                    }

                    override fun onSuccess(result: BaseResponse) {
                        // An unchecked cast, so it throws if the callback is handed any other
                        // response type.
                        val response = result as TagInfoResponse
                        val tagInfoList = response.tagInfoList
                        if (tagInfoList != null && tagInfoList.isNotEmpty()) {
                            // The cache is replaced only here, so an empty reply keeps older names
                            // available for getLabelNameWithReqTag.
                            mCacheTagInfoList = tagInfoList
                            val tagIdList = tagInfoList.map { it.tagId }.toTypedArray()
                            setState {
                                copy(
                                    domesticReqTagList = ArrayList<String>().also {
                                        it.addAll(TabConstants.DEFAULT_REQ_TAG_LIST)
                                        it.addAll(tagIdList)
                                    }
                                )
                            }
                        }else{
                            setState {
                                copy(
                                    domesticReqTagList = ArrayList<String>().also {
                                        it.addAll(TabConstants.DEFAULT_REQ_TAG_LIST)
                                    }
                                )
                            }
                        }
                    }

                })

            }

            GamesViewEvent.PauseEvent -> {
                // The base fetchAccDataList clears this flag again at once; an override decides
                // when the refresh ends.
                setState { copy(isAccRefreshing = true) }
                fetchAccDataList()
            }

            is GamesViewEvent.ReloadEvent, GamesViewEvent.SimulateRegionChangedEvent -> {
                fetchFeaturedDataList()
            }

            is GamesViewEvent.ResumeEvent -> {
                // Opens the search list with the jump-to-detail and from-diagnose flags set to "0"
                // and the current game type.
                val param = HashMap<String, String>()
                param["is_jump_game_detail_page"] = "0" // 设置参数
                param["isfromdiagnose"] = "0"
                param["gametype"] = getGameType().toString()
                RouterHelper.openPageByRouter(
                    "search_applist", param
                )
                ReportSender.reportMessage("search_button", "-1000")
            }

            is GamesViewEvent.StartApp -> {
                APKUtilsExtra.startApp(event.packageName, event.appName)
            }

            is GamesViewEvent.LaunchGameDetailPage -> {
                val param = HashMap<String, String>()
                param["gamediscoveryappid"] = event.appId
                param["gamediscoverysceneid"] = event.sceneID
                RouterHelper.openPageByRouter(
                    "game_detail_compose_activity", param
                )
                ReportSender.reportMessageButton(
                    "gamepage_detail", event.appId, "-1000"
                )
            }

            is GamesViewEvent.StartAcc -> {
                // Display info is built from the tapped entry with the flag true. The acceleration
                // state and the currently accelerated app id are read at tap time and passed
                // along.
                AccSwitchHelper.doAccGameSwitch(
                    event.activity,
                    GameDisplayManager.getGameDisplayInfoFromAppInfoData(
                        event.data, true
                    ),
                    AccState.instance.isAccelerating(),
                    AccelerateManager.currentAccAppInfo?.appId
                )
                ReportSender.reportMessageButton(
                    "gamepage_speedup", event.data.appId, "-1000"
                )
            }

            is GamesViewEvent.UpdateAccStatus -> {
                // Stores an empty string when nothing is being accelerated, so state never holds
                // null here.
                setState { copy(accAppId = AccelerateManager.currentAccAppInfo?.appId.orEmpty()) }
            }

            is GamesViewEvent.UpdateDomesticReqTag -> {
                // The tag goes into the field and into state before the request. Page 0 with no
                // origin list replaces the shown list instead of merging.
                mDomesticReqTag = event.reqTag
                setState { copy(domesticReqTag = event.reqTag) }
                fetchDomesticDataList(mDomesticReqTag, 0)
            }

            is GamesViewEvent.LoadMoreDomesticData -> {
                // The caller supplies the last position and the list already shown; a non-empty
                // reply is appended to that list.
                fetchDomesticDataList(
                    mDomesticReqTag, event.lastMaxNum, event.originDomesticDataList
                )
            }
            is GamesViewEvent.StopEvent -> {
                // The featured callback clears this flag on both a result and a null reply.
                setState { copy(isFeaturedRefreshing = true) }
                fetchFeaturedDataList()
            }
            is GamesViewEvent.StartEvent -> {
                // Both callbacks of the domestic request clear this flag, so it cannot stay raised
                // after a reply.
                setState { copy(isDomesticRefreshing = true) }
                fetchDomesticDataList(mDomesticReqTag, 0)
            }

            is GamesViewEvent.IdleEvent -> {
                // Only hides the guide and reports the confirm; the stored shown count is not
                // changed.
                setState { copy(showGuide = false) }
                ReportSender.reportMessage(
                    "speed_guide_game_click_confirm",
                    ""
                )
            }

            is GamesViewEvent.CancelEvent -> {
                //检查是否需要显示引导
                checkAndShowGuide()
            }

            else -> {

            }
        }
        return 0
    }

    /**
     * Empty, so this hook produces no per-event report; reports are sent inline in the handler.
     */
    override suspend fun reportEventWithinScope(
        event: GamesViewEvent,
        errCode: Int,
        useTimeMills: Long
    ) {
    }   
/**
     * 请求重点关注数据
     */
    private fun fetchFeaturedDataList() {
        // The callback receives the response or null. Null only ends the refresh flags.
        AppListApiHelper.requestFeaturedTabContent(
            getGameType()
        ) { bt ->
            if (bt != null) {
                //最热
                val appInfoDataList =
                    GameDisplayManager
                        .getAppInfoDataListFromGameListBean(bt.data?.gameList)
                // A synthetic "hot" tab built from the game list. It is always placed first, ahead
                // of the server tags.
                val gameTagItem = GameTagItem()
                gameTagItem.key = "hot"
                gameTagItem.title = MnaContext.getStringById(GamesResources.StringResources.game_tab_hot)
                gameTagItem.appList = appInfoDataList
                //tab tag
                val gameTagItemList =
                    GameDisplayManager
                        .getGameTagListDataFromGameTagList(bt.data?.tagList)
                //banner
                val bannerListData =
                    GameDisplayManager
                        .getBannerListDataFromBannerList(bt.data?.bannerList)

                //组装所有Tab列表
                val gameTagList = listOf(gameTagItem) + gameTagItemList

                // accAppId is refreshed here as well, so rows can mark the accelerated game
                // against fresh data.
                setState {
                    copy(
                        accAppId = AccelerateManager.currentAccAppInfo?.appId.orEmpty(),
                        isFeaturedRefreshing = false,
                        isFeaturedRequestFinish = true,
                        bannerList = bannerListData,
                        gameTagList = gameTagList
                    )
                }
            } else {
                // Banners and tags keep their previous values. isFeaturedRequestFinish becomes
                // true whatever the outcome, marking that an attempt ended.
                setState {
                    copy(
                        isFeaturedRefreshing = false,
                        isFeaturedRequestFinish = true
                    )
                }
            }
        }
    }

    /**
     * 结束加速列表的刷新状态
     */
    open fun fetchAccDataList() {
        // The base version makes no request and only ends the refreshing state; subclasses may
        // load real data.
        setState { copy(isAccRefreshing = false) }
    }

    /**
     * pageStart 0 with no origin list is a first page. A failure clears both flags but keeps
     * whatever list is shown.
     */
    open fun fetchDomesticDataList(reqTag: String, pageStart: Int, originDomesticDataList: List<AppInfoData>? = null) {
        AppListApiHelper.requestGameList(reqTag, pageStart, "tab_domestic",
            object : AppListCallback {
                override fun onFailed(errCode: Int, msg: String) {
                    setState {
                        copy(
                            isDomesticRefreshing = false,
                            isDomesticLoading = false
                        )
                    }
                }

                override fun onSuccess(bt: BaseResponse) {
                    val gameListResponse = bt as GameListResponse
                    val gameInfos = gameListResponse.gameList
                    // An empty or null page still ends both loading flags; as a first page it also
                    // empties the list, and after a load-more it keeps the list shown.
                    if (gameInfos != null && gameInfos.isNotEmpty()) {
                        val appInfoDataList =
                            GameDisplayManager
                                .getAppInfoDataListFromGameListBean(gameInfos)
                        val domesticDataList =
                        //非首次进入时合并
                            if((originDomesticDataList != null) && originDomesticDataList.isNotEmpty()){
                                originDomesticDataList + appInfoDataList
                            }else{
                                appInfoDataList
                            }
                        setState {
                            copy(
                                domesticDataList = domesticDataList ,
                                isDomesticRefreshing = false,
                                isDomesticLoading = false
                            )
                        }
                    } else {
                        setState {
                            copy(
                                domesticDataList = if (originDomesticDataList.isNullOrEmpty()) emptyList() else domesticDataList,
                                isDomesticRefreshing = false,
                                isDomesticLoading = false
                            )
                        }
                    }
                }
            })
    }
    /**
     * Checks run in order and each may return early. The stored count grows only when the guide is
     * actually shown.
     */
    private fun checkAndShowGuide() {
        if (getGameType() != 0) {
            return
        }
        
        // 获取最大显示次数
        val maxShowCount = SpeedGuideConfig.getMaxShowCount("game")
        // A maximum of zero or less turns the guide off entirely.
        if (maxShowCount <= 0) {
            return
        }
        
        // Defaults to 0 when never stored. With a maximum of 3 and a stored 2, the guide shows and
        // 3 is stored; the next call stops at 3 >= 3.
        val currentCount = KeyValueStore.getInt("key_acc_game_list_guide_shown_count", 0)
        
        // 检查是否已经达到最大显示次数
        if (currentCount >= maxShowCount) {
            return
        }
        
        // 检查用户VIP状态，VIP用户不显示引导
        val userData = MnaUser.instance
        val userInfo = userData.userInfo
        val vipInfo = userInfo.vipInfo
        if (vipInfo.isVipWithTemp) {
            return
        }
        
        // 适配xriver模式：xriver模式下开关开启时不显示引导
        if (MnaContext.isXriverMode && 
            KeyValueStore.getBoolean("XRIVER_GUIDE_ACC_MODE", true)) {
            return
        }
        
        // 增加显示计数
        KeyValueStore.putInt("key_acc_game_list_guide_shown_count", currentCount + 1)
        
        // 显示引导
        setState { copy(showGuide = true) }
        
        // 上报引导显示
        ReportSender.reportMessage(
            "speed_guide_game_show",
            ""
        )
    }

}
