/*
 * Shows a searchable, paged list of games. When the view is created it fills the list with
 * featured games for the given game type, and each search call asks for one page for a keyword and
 * appends the results. Both server paths turn each game into a card through buildItem, which also
 * moves the shared pageIndex cursor. They add the cards to the shared items list and pass that
 * list to updateAdapter, which swaps the adapter data and sets the load-more state from hasMore.
 * Pull-to-refresh restarts the current keyword from page 0, and load-more asks for the next page
 * while hasMore is true.
 */
package com.mitator.xspeed.base.tab.games.search

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ajguan.library.EasyRefreshLayout
import com.ajguan.library.LoadModel
import com.zallalia.android.framework.ui.BaseFragment
import com.zallalia.android.lib.ui.dialog.impl.LoadingDialog
import com.zallalia.android.lib.ui.recycleview.ext.MyEasyRefreshLayout
import com.zallalia.android.lib.ui.recycleview.ext.SafeLinearLayoutManager
import com.mitator.xspeed.acc.AccSwitchHelper
import com.mitator.xspeed.acc.GameDiagnoseAppInfoViewModel
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.applist.api.AppListApiHelper
import com.mitator.xspeed.base.applist.data.AppListSectionAdapter
import com.mitator.xspeed.base.tab.games.R
import com.mitator.xspeed.core.MnaContext
import unnamed.AccState
import unnamed.AppListCallback
import unnamed.AppInfoData
import unnamed.AppInstalledInfoData
import unnamed.BaseResponse
import unnamed.CardItem
import unnamed.DensityUtils
import unnamed.GameDisplayInfo
import unnamed.GameInfo
import unnamed.NumberParser
import unnamed.GameListResponse as SearchResponse

class GameSearchFragment : BaseFragment() {
    companion object FACTORY {

        @JvmStatic
        fun newInstance(
            isJumpGameDetailPage: Boolean,
            isFromDiagnose: Boolean,
            gameType: Int
        ): GameSearchFragment {
            // The keys written here must match the ones parseBundle reads; a missing key reads
            // back as false or 0.
            val bundle = Bundle()
            bundle.putBoolean("is_jump_game_detail_page", isJumpGameDetailPage)
            bundle.putBoolean("isfromdiagnose", isFromDiagnose)
            bundle.putInt("gametype", gameType)
            return GameSearchFragment().apply { arguments = bundle }
        }
    }

    private var gameType: Int = 0
    private var refreshLayout: MyEasyRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Built on first access, which is the getAdapter call in initView after recyclerView is
     * assigned, so bindToRecyclerView receives the real view; touching the adapter earlier would
     * leave it unbound.
     */
    private val adapterLazy: AppListSectionAdapter by lazy {
        AppListSectionAdapter(context, ArrayList<CardItem>()).apply {
            setHeaderFooterEmpty(true, false)
            this@GameSearchFragment.recyclerView?.let { bindToRecyclerView(it) }
            // Only a tap on the acc_status child view of an AppInfoData row opens the game; other
            // child clicks just hide the keyboard.
            setOnItemChildClickListener { adapter, view, position ->
                DensityUtils.hideKeyboard(activity)
                val app = adapter?.getItem(position)
                if (app is AppInfoData && view.id == R.id.acc_status) {
                    openGame(app)
                }
            }
        }
    }
    
    /**
     * Clears and refills the adapter's own list in place, then redraws every row, since the whole
     * list is replaced at once.
     */
    private fun replaceData(adapter: AppListSectionAdapter, newData: List<CardItem>) {
        val currentData = adapter.data
        currentData.clear()
        currentData.addAll(newData)
        adapter.notifyDataSetChanged()
    }

    /**
     * Page cursor for searches: 0 after a reset, otherwise the num of the last game built by
     * buildItem.
     */
    private var pageIndex: Int = 0

    private var loadingDialog: Dialog? = null

    private var jumpToDetail: Boolean = false

    private var fromDiagnose: Boolean = false

    private var searchKeyword = ""

    /**
     * Set to true by any non-empty search page and to false by an empty one; load-more only issues
     * a request while it is true.
     */
    private var hasMore = true

    /**
     * Accumulates every card shown so far across pages and across the featured list; resetPaging
     * empties it.
     */
    private val items: ArrayList<CardItem> = arrayListOf()

    override fun getLayoutID(): Int {
        return R.layout.fragment_game_search
    }

    override fun initView(view: View) {
        super.initView(view)

        recyclerView = view.findViewById(R.id.info_list)

        refreshLayout =
            view.findViewById(R.id.refreshLayout) as MyEasyRefreshLayout?

        val linearLayoutManager = SafeLinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView?.apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            // getAdapter creates the lazy adapter here, after recyclerView is set, which the
            // adapter's bind step relies on.
            adapter = this@GameSearchFragment.getAdapter()
            isFocusableInTouchMode = false
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // Gives every row, the first one included, a 12 dp top gap and no other margins.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.set(
                        0, DensityUtils.dp2px(
                            this@apply.context,
                            12.0f
                        ), 0, 0
                    )
                }
            })
        }

        // Any scroll state change, including the start of a drag, hides the soft keyboard.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                DensityUtils.hideKeyboard(activity)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        refreshLayout?.apply {
            setLoadMoreModel(LoadModel.COMMON_MODEL)

            addEasyEvent(object : EasyRefreshLayout.EasyEvent {
                // With hasMore false this does nothing, so the load view is left as updateAdapter
                // set it (load-more model NONE).
                override fun onLoadMore() {
                    if (hasMore) {
                        search(searchKeyword)
                    }
                }

                // Refresh resets to page 0 and reruns the current keyword; with an empty keyword
                // search returns early after closing the load view, so no request is made.
                override fun onRefreshing() {
                    DensityUtils.hideKeyboard(activity)
                    refreshLayout?.setLoadMoreModel(LoadModel.COMMON_MODEL)
                    reloadSearch()
                    refreshLayout?.refreshComplete()
                }
            })
        }

        fetchRecommendList()
    }

    override fun parseBundle(bundle: Bundle, isFirst: Boolean) {
        super.parseBundle(bundle, isFirst)
        jumpToDetail = bundle.getBoolean("is_jump_game_detail_page")
        fromDiagnose = bundle.getBoolean("isfromdiagnose")
        gameType = bundle.getInt("gametype")
    }

    fun search(searchText: String) {
        if (TextUtils.isEmpty(searchText)) {
            refreshLayout?.closeLoadView()
            return
        }
        // A changed keyword drops earlier pages, for example the featured list or another
        // keyword's results, and starts again from page 0; the same keyword keeps appending at the
        // current cursor.
        val isNewKeyword = searchText != searchKeyword
        if (isNewKeyword) {
            resetPaging()
        }

        showLoading()
        searchKeyword = searchText
        // Sends the current pageIndex, which buildItem moves to the num of the last game in each
        // page it handles.
        AppListApiHelper.requestSearchGameInfo(searchText, pageIndex, object : AppListCallback {
            override fun onSuccess(result: BaseResponse) {
                hideLoading()
                val rsp = result as SearchResponse
                val list = rsp.gameList
                // A null or empty page ends paging: hasMore turns false and load-more is switched
                // off.
                if (list?.isNotEmpty() == true) {
                    hasMore = true
                    list.forEach {
                        val item = buildItem(it, fromDiagnose)
                        // Games of type 2 are built but not added when the fragment was opened to
                        // jump to a detail page, so they never appear in that mode.
                        if (it.gameType == 2 && jumpToDetail) {

                        } else {
                            items.add(item)
                        }
                    }
                    updateAdapter(items)
                } else {
                    hasMore = false
                    refreshLayout?.closeLoadView()
                    refreshLayout?.setLoadMoreModel(LoadModel.NONE)
                    updateAdapter(items)
                }
            }

            // On failure the cards already loaded stay on screen and hasMore is left unchanged, so
            // a later load-more can ask for the same page again.
            override fun onFailed(code: Int, msg: String) {
                hideLoading()
                refreshLayout?.closeLoadView()
                MnaContext.showToastMessage(
                    MnaContext.getStringById(
                        R.string.tab_games_search_failed_tips
                    )
                )
                updateAdapter(items)
            }
        })
    }

    private fun reloadSearch() {
        resetPaging()
        search(searchKeyword)
    }

    /**
     * Shared by fetchRecommendList, new keywords and refresh, so all three start from an empty
     * list at page 0.
     */
    private fun resetPaging() {
        pageIndex = 0
        items.clear()
    }

    /**
     * The dialog is created once and reused, and it is only shown while the activity is alive and
     * not finishing.
     */
    private fun showLoading() {
        if (activity != null && !activity!!.isDestroyed && !activity!!.isFinishing) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(activity)
                    .setHtmlTitle(MnaContext.getStringById(R.string.tab_games_loading_tips))
                    .setIsFullScreen(false)
                    .setCanCanceled(false)
            }
            loadingDialog?.show()
        }
    }

    /**
     * Skipped when the fragment is no longer added; onDestroyView dismisses the dialog in that
     * case.
     */
    private fun hideLoading() {
        if (isAdded) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Dismisses the dialog before the view goes away, so it is not left showing over a closed
     * screen.
     */
    override fun onDestroyView() {
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    private fun updateAdapter(list: List<CardItem>) {
        getAdapter()?.apply {
            // The data swap is queued on the RecyclerView's message queue and does nothing if the
            // view is null, while the load-more state below changes at once.
            this@GameSearchFragment.recyclerView?.post {
                this@GameSearchFragment.replaceData(this, list)
            }
        }
        refreshLayout?.closeLoadView()
        if (!hasMore) {
            refreshLayout?.setLoadMoreModel(LoadModel.NONE)
        } else {
            refreshLayout?.setLoadMoreModel(LoadModel.COMMON_MODEL)
        }
        getAdapter().setEnableLoadMore(hasMore)
    }

    private fun getAdapter(): AppListSectionAdapter = adapterLazy

    private fun openGame(it: AppInfoData) {
        DensityUtils.hideKeyboard(activity)
        // Normal mode hands the game to the acceleration switch, together with whether
        // acceleration is on and the id of the app being accelerated now.
        if (!fromDiagnose) {
            AccSwitchHelper.doAccGameSwitch(
                activity, GameDisplayInfo().apply {
                    appId = it.appId
                    iconUrl = it.iconUrl
                    appName = it.appName
                    packageName = it.packageName
                    downloadUrl = it.downloadUrl
                    downloadBackUrl = it.downloadBackUrl
                    // Several values come from fields with other names, such as gameType from
                    // position and country from extraParam1; the diagnose branch below reads the
                    // same fields and must stay in step.
                    fileMd5 = it.sizeText
                    gameType = it.position
                    versionCode = it.updateTime
                    country = it.extraParam1
                    gameServer = it.extraText
                    accFree = it.isAccFree
                    domesticOverseaAccCountry = it.extraUrl
                    communityUrl = it.extraParam2
                    communityDesc = it.extraParam3
                    gameSupportDomesticOverseaAcc = it.isGameSupportDomesticOverseaAcc
                    // Set only on this path; the diagnose result below leaves it at its default.
                    needStartVpnWhenNotAcc = true
                }, AccState.isAccStateOn(), AccelerateManager.getCurrentAccAppInfo()?.appId
            )
        } else {
            // Diagnose mode publishes the chosen game to the shared diagnose data and closes the
            // activity instead of accelerating.
            GameDiagnoseAppInfoViewModel.gameDiagnoseAppInfoData.postValue(
                GameDisplayInfo().apply {
                    appId = it.appId
                    iconUrl = it.iconUrl
                    appName = it.appName
                    packageName = it.packageName
                    downloadUrl = it.downloadUrl
                    downloadBackUrl = it.downloadBackUrl
                    fileMd5 = it.sizeText
                    gameType = it.position
                    versionCode = it.updateTime
                    country = it.extraParam1
                    gameServer = it.extraText
                    accFree = it.isAccFree
                    domesticOverseaAccCountry = it.extraUrl
                    communityUrl = it.extraParam2
                    communityDesc = it.extraParam3
                    gameSupportDomesticOverseaAcc = it.isGameSupportDomesticOverseaAcc
                }
            )
            activity?.finish()
        }
    }

    private fun fetchRecommendList() {

        // Recommended games start from an empty list and page 0. If the response is null, or a
        // search started before it came, the list is not refreshed.
        resetPaging()

        // The featured list is loaded once from initView, and its cards go into the same items
        // list that searches use.
        AppListApiHelper.requestFeaturedTabContent(gameType) { bt ->
            if (bt != null && searchKeyword.isEmpty()) {
                val data = bt.data

                data?.gameList?.forEach {
                    items.add(buildItem(it, fromDiagnose))
                }

                updateAdapter(items)
            }
        }
    }

    private fun buildItem(
        gameListBean: GameInfo,
        isFromDiagnose: Boolean
    ): AppInstalledInfoData {
        return AppInstalledInfoData().apply {

            visible = true

            isDiagnosable = isFromDiagnose

            // The numeric id is stored as text, and openGame passes that text on unchanged.
            appId = gameListBean.appId.toString()

            appName = gameListBean.gameName

            iconUrl = gameListBean.icon

            // A null channel URL set leaves all three download URLs empty rather than null.
            downloadUrl = gameListBean.tagCdnChannelUrls?.firstUrl ?: ""

            downloadBackUrl = gameListBean.tagCdnChannelUrls?.secondUrl ?: ""

            extraUrl = gameListBean.tagCdnChannelUrls?.thirdUrl ?: ""

            packageName = gameListBean.pkgPrefix

            // A version that cannot be parsed becomes 0.
            versionCode = NumberParser.parseLong(gameListBean.versionCode, 0L)

            gameType = gameListBean.gameType

            country = gameListBean.country

            gameServer = gameListBean.gameServer

            // Only a parsed value of exactly 1 counts as true; for example "1" gives true and "2"
            // gives false.
            isAccFree = NumberParser.parseInt(gameListBean.accFree) == 1

            isGameSupportDomesticOverseaAcc = NumberParser.parseInt(gameListBean.isOverseasAccelerate) == 1

            domesticOverseaAccCountry = gameListBean.overseaCountry ?: ""

            communityUrl = gameListBean.communityUrl ?: ""

            communityDesc = gameListBean.communityDesc ?: ""

            extraParam4 = gameListBean.cloudGameUrl ?: ""

            // page cursor sent with the next search request
            this@GameSearchFragment.pageIndex = gameListBean.num

        }
    }
}
