/*
 * Shows a bottom-anchored dialog that lists a game's regions in a three-column grid, and turns a
 * tap on one into either a plain report to the caller or a real region switch.
 * handleGameRegionSelect builds GameRegionItem rows from the comma-separated country string, shows
 * the dialog and installs RegionItemClickListener, which passes each child click to
 * onRegionItemClick. The object-wide mSelectRegion holds the region currently picked. It is reset
 * to the caller's selectRegion when the dialog opens, on the close button, and in onConfirm and
 * onCancel. When the accelerating game is the one shown and a different region is tapped, a
 * MnaCommonDialog driven by RegionDialogListener asks whether to apply it; its onRetry saves the
 * region, stops acceleration and starts the game again 300 ms later.
 */
package com.mitator.xspeed.base.acc.core.line

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mitator.xspeed.acc.AccSwitchHelper
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.applist.data.AppListSectionAdapter
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.dialog.MnaCommonDialog
import com.mitator.xspeed.games.gameregion.GameRegionViewModel
import unnamed.AccState
import unnamed.ActionCallback
import unnamed.BackgroundExecutor
import unnamed.DensityUtils
import unnamed.GameCountryHelper
import unnamed.GameDisplayInfo
import unnamed.GameRegionItem
import unnamed.RegionChangeEvent
import unnamed.ResourceIds5

object GameRegionShowUtil {
    /**
     * Region picked most recently, shared by every dialog this object shows; opening another
     * dialog through handleGameRegionSelect overwrites it.
     */
    private var mSelectRegion: String = ""

    /**
     * Handles the "apply this line?" prompt; selectRegion is the region that was active when the
     * region dialog opened, kept so mSelectRegion can be rolled back.
     */
    private class RegionDialogListener(private val dialog: MnaCommonDialog,
                                      private val callback: RegionSelectCallback?,
                                      private val data: GameDisplayInfo,
                                      private val activity: Activity,
                                      private val accAppId: String,
                                      private val selectRegion : String) : ActionCallback {

        /**
         * Rolls back to the original region and reports it through onRegionSelected, so the caller
         * sees no change; onCancel behaves the same way.
         */
        override fun onConfirm() {
            dialog.dismiss()
            // 恢复为原线路
            mSelectRegion = selectRegion
            callback?.onRegionSelected(mSelectRegion)
        }

        /**
         * Keeps the newly picked region: tells the caller, saves it for the game, then restarts
         * acceleration on it.
         */
        override fun onRetry() {
            dialog.dismiss()
            // 继续使用切换后的线路
            callback?.onRegionChanged(mSelectRegion)

            // Throws if data.appId is null; saving happens before the stop so the restart reads
            // the new line.
            updateGameRegionConfig(data.appId!!, mSelectRegion)

                // 重启加速 需要重启游戏
                // 先停止游戏加速
            AccelerateManager.stopAcc(activity, null, "切换线路")

            // 等待300ms
            BackgroundExecutor.getInstance().postDelayed({
                // 再开始切换游戏
                // 然后再用新的线路启动游戏
                switchAccGame(activity, data, accAppId)
            }, 300)
        }

        override fun onCancel() {
            dialog.dismiss()
            // 恢复为原线路
            mSelectRegion = selectRegion
            callback?.onRegionSelected(mSelectRegion)
        }

        /**
         * 切换加速游戏
         */
        private fun switchAccGame(activity: Activity,
                                  data: GameDisplayInfo,
                                  accAppId : String) {
            // The flag is set on the shared data object before doAccGameSwitch reads it; the
            // accelerating state is read again here, after the stop, not carried over from the
            // click.
            data.needStartVpnWhenNotAcc = true
            AccSwitchHelper.doAccGameSwitch(activity, data, AccState.isAccelerating(), accAppId)
        }
    }

    /**
     * Reacts only to taps on the region_name child view; all other child views fall through to the
     * empty else branch.
     */
    private fun onRegionItemClick(gameRegionDialog: Dialog, regionList: List<GameRegionItem>, appListSectionAdapter: AppListSectionAdapter,
                          needConfirm : Boolean,
                          accAppId : String,
                          data: GameDisplayInfo,
                          callback: RegionSelectCallback?,
                          selectRegion : String,
                          activity: Activity, adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            ResourceIds5.id.region_name -> {
                // The type check skips rows that are not GameRegionItem, so a tap on any other row
                // does nothing.
                if (adapter != null && adapter.getItem(position) is GameRegionItem) {
                    val item: GameRegionItem = adapter.getItem(position) as GameRegionItem

                    // Tapping the region that is already active closes the dialog and reports it
                    // through onRegionSelected.
                    if (item.regionKey == mSelectRegion) {
                        gameRegionDialog.dismiss()
                        callback?.onRegionSelected(mSelectRegion)
                        return
                    }

                    // Marks the item whose regionName matches the tapped one, ignoring case, and
                    // clears all the others; these are the same item objects handed to the adapter
                    // through addData, so the refresh below shows the new tick.
                    val iterator = regionList.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        next.isSelected = next.regionName.equals(item.regionName, true)
                    }
                    appListSectionAdapter.notifyDataSetChanged()

                    // The tapped key becomes the current selection before any branch runs; a null
                    // regionKey throws here.
                    mSelectRegion = item.regionKey!!

                    gameRegionDialog.dismiss()

                    // 判断是否需要继续启动加速或切换线路
                    if (needConfirm) {

                        // With needConfirm set there are three outcomes: the accelerating game
                        // itself with a new region opens a prompt; another game, or no
                        // acceleration, reports and saves the region at once.
                        if (AccState.isAccelerating()) {

                            // 存在当前游戏加速归属
                            if (AccState.isAccelerating()  && accAppId == data.appId) {
                                // 当前游戏为加速游戏

                                // 当前切换的线路与加速线路不同时
                                if (mSelectRegion != selectRegion && accAppId == data.appId) {
                                    // 是否应用该线路
                                    val dialog = MnaCommonDialog(activity)
                                    dialog.setTitle(MnaContext.getStringById(ResourceIds5.string.dialog_title))
                                    dialog.setPositive(MnaContext.getStringById(ResourceIds5.string.go_on))
                                    dialog.setNegative(MnaContext.getStringById(ResourceIds5.string.dialog_button_cancel))
                                    dialog.setContent(MnaContext.getStringById(ResourceIds5.string.tab_games_switch_line_tips))
                                    // The listener gets the dialog-open region so that confirm or
                                    // cancel can restore it.
                                    dialog.setOnClickBottomListener(RegionDialogListener(
                                        dialog,
                                        callback,
                                        data,
                                        activity,
                                        accAppId,
                                        selectRegion))
                                    dialog.show()
                                }

                            } else {
                                // 非加速游戏
                                callback?.onRegionChanged(mSelectRegion)

                                // 更新线路
                                updateGameRegionConfig(data.appId!!, mSelectRegion)
                            }

                        } else {
                            // 未开启加速
                            callback?.onRegionChanged(mSelectRegion)

                            // 更新线路
                            updateGameRegionConfig(data.appId!!, mSelectRegion)
                        }

                    } else {
                        // Without needConfirm the choice is only reported; nothing is saved to
                        // AccCountryLineManager or posted to GameRegionViewModel.
                        callback?.onRegionChanged(mSelectRegion)
                    }

                }
            }

            else -> {}
        }
    }

    /**
     * 更新内存配置
     */
    private fun updateGameRegionConfig(appId: String, region: String) {
        // Saves the line first, then posts a RegionChangeEvent; postValue can be called off the
        // main thread, and if two posts land before the main thread runs, observers get only the
        // last one.
        AccCountryLineManager.updateSelectCountryServer(region, appId)
        val gameRegionData: MutableLiveData<RegionChangeEvent> = GameRegionViewModel.getGameRegion()
        val regionChangedEvent = RegionChangeEvent()
        regionChangedEvent.appId = appId
        regionChangedEvent.region = region
        gameRegionData.postValue(regionChangedEvent)
    }

    /**
     * Holds the dialog state captured in handleGameRegionSelect so onRegionItemClick receives it
     * on every click.
     */
    private class RegionItemClickListener(private val gameRegionDialog: Dialog,
                                          private val regionList: List<GameRegionItem>,
                                          private val appListSectionAdapter: AppListSectionAdapter,
                                          private val needConfirm : Boolean,
                                          private val accAppId : String,
                                          private val data: GameDisplayInfo,
                                          private val callback: RegionSelectCallback?,
                                          private val selectRegion : String,
                                          private val activity: Activity) : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
               onRegionItemClick(gameRegionDialog, regionList, appListSectionAdapter, needConfirm, accAppId, data, callback, selectRegion, activity, adapter, view, position)
            }

    }

    /**
     * Does nothing when data.country is null or empty; any exception, including a null activity
     * failing the !! below, is printed and swallowed, so no dialog appears or it is left half set
     * up.
     */
    fun handleGameRegionSelect(activity: Activity?,
                               data: GameDisplayInfo,
                               selectRegion: String,
                               needConfirm : Boolean,
                               accAppId : String,
                               callback: RegionSelectCallback?) {
        try {
            if (!TextUtils.isEmpty(data.country)) {
                // Example: "JP,KR" with selectRegion "jp" gives two rows with JP ticked, since the
                // match ignores case; keys whose area name comes back empty are dropped, and parts
                // are not trimmed, so " KR" keeps its space.
                val regionConfig = data.country!!.split(",")
                val regionList = ArrayList<GameRegionItem>()
                for (i in regionConfig.indices) {
                    val areaName = GameCountryHelper.getGameCountryAreaName(regionConfig[i])
                    if (!TextUtils.isEmpty(areaName)) {
                        val tabGamesDetailRegionItem = GameRegionItem()
                        tabGamesDetailRegionItem.isSelected = selectRegion.equals(regionConfig[i], true)
                        tabGamesDetailRegionItem.regionKey = regionConfig[i]
                        tabGamesDetailRegionItem.regionName = areaName
                        regionList.add(tabGamesDetailRegionItem)
                    }
                }

                val themeResId: Int = ResourceIds5.style.AAFCommonDialog
                val gameRegionDialog = Dialog(activity!!, themeResId)
                val gameRegionLayout: View = View.inflate(activity, ResourceIds5.layout.game_region_diag_layout, null)
                gameRegionDialog.setContentView(gameRegionLayout)
                // The back key and outside taps cannot close it, so every close goes through the
                // close button or an item tap, and each of these reports to the callback.
                gameRegionDialog.setCancelable(false)
                val window: Window = gameRegionDialog.window!!
                window.setGravity(Gravity.BOTTOM)

                // Full width is set on the attributes before show(), so the window is added at
                // that width.
                val window_attr = window.attributes
                window_attr.width = WindowManager.LayoutParams.MATCH_PARENT
                gameRegionDialog.show()

                val gameRegCloseBtn = gameRegionDialog.findViewById<View>(ResourceIds5.id.close_btn) as ImageView
                val gameRegListView = gameRegionDialog.findViewById<View>(ResourceIds5.id.game_region_list) as RecyclerView

                // Resets the shared selection for this dialog, which undoes a pick left over from
                // an earlier one.
                mSelectRegion = selectRegion

                // The adapter starts empty; rows are added only after the listener, layout and
                // decoration are in place.
                val sectionList = ArrayList<GameRegionItem>()
                val appListSectionAdapter = AppListSectionAdapter(activity, sectionList)
                appListSectionAdapter.setHeaderFooterEmpty(true, false)
                appListSectionAdapter.bindToRecyclerView(gameRegListView)

                appListSectionAdapter.onItemChildClickListener = RegionItemClickListener(gameRegionDialog, regionList, appListSectionAdapter,
                    needConfirm, accAppId, data, callback,
                    selectRegion, activity)

                gameRegListView.adapter = appListSectionAdapter
                // Three regions per row.
                gameRegListView.layoutManager = GridLayoutManager(activity, 3)
                gameRegListView.setHasFixedSize(true)
                gameRegListView.isFocusableInTouchMode = false

                // The default animator is DefaultItemAnimator, a SimpleItemAnimator, so the cast
                // holds unless another animator was set on the layout.
                val itemAnimator: SimpleItemAnimator? = gameRegListView.itemAnimator as SimpleItemAnimator?
                itemAnimator!!.supportsChangeAnimations = false
                gameRegListView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Adds a 20 dp top gap above every item, including those in the first row.
                        outRect.set(0, DensityUtils.dp2px(activity, 20f), 0, 0)
                    }
                })

                // Closing keeps the original region and reports it as selected, not changed.
                gameRegCloseBtn.setOnClickListener {
                    gameRegionDialog.dismiss()
                    mSelectRegion = selectRegion

                    callback?.onRegionSelected(selectRegion)

                }

                appListSectionAdapter.addData(regionList)
                appListSectionAdapter.notifyDataSetChanged()
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onRegionSelected means nothing changed (same region tapped, dialog closed, or prompt
     * confirmed or cancelled, each giving the original region); onRegionChanged carries the newly
     * picked key.
     */
    interface RegionSelectCallback {
        /**
         * 当区域选择为当前选中区域时
         * @param region
         */
        fun onRegionSelected(region : String?)

        /**
         * 当区域选择为非当前区域时，已切换生效
         * @param region
         */
        fun onRegionChanged(region: String?)
    }


}
