/*
 * Hosts three tab fragments (vip, acc, mine) in one container and switches among them by hiding
 * and showing, so each keeps its own state. initView either adopts fragments that the child
 * fragment manager recreated or builds fresh ones, then subscribes to the selected accelerate mode
 * through ModeCollector. mCurrentTabIndex, mIsAccModeSelectOpen and mIsManualClosing are shared
 * with ModeCollector and the tab click handlers. A second tap on the acc tab toggles its mode
 * selector, and moving to the vip or mine tab closes it. The tab index and selector flag are
 * carried across recreation in the arguments bundle.
 */
package com.tencent.xriver.base.main

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.base.tab.acc.xriver.AccelerateXriverFragment
import com.mitator.xspeed.base.tab.acc.xriver.mode.AccelerateModeManager
import com.mitator.xspeed.base.tab.mine.xriver.MineXriverFragment
import com.mitator.xspeed.base.webview.core.MnaBaseWebviewFragment
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.KeyValueStore as CloudPrefs
import unnamed.NetworkHost
import unnamed.ReportSender

class MainFragment : BaseFragment() {

    companion object {
        private const val KEY_CURRENT_TAB_INDEX = "key_current_tab_index"
        private const val KEY_IS_ACC_MODE_SELECT_OPEN = "key_is_acc_mode_select_open"
    }

    /**
     * The fragment class of each tab: what tryRestoreFragments looks up in childFragmentManager
     * after recreation.
     */
    private val mTabClassMap =
        mapOf(
            "vip_tab" to MnaBaseWebviewFragment::class.java,
            "acc_tab" to AccelerateXriverFragment::class.java,
            "mine_tab" to MineXriverFragment::class.java,
        )

    private var mFragmentContent: FrameLayout? = null

    /**
     * Held so initView can cancel the previous collector before starting another when the view is
     * rebuilt.
     */
    private var mModeCollectJob: Job? = null

    /**
     * Index into mTabList of the shown tab; it is 0 (vip_tab) until parseBundle or switchFragment
     * changes it.
     */
    private var mCurrentTabIndex = 0
    /**
     * True while the acc fragment's mode selector is shown; set by the guide click and the second
     * acc tap, and cleared by closeAccelerateSelectMode, switchFragment and ModeCollector.
     */
    internal var mIsAccModeSelectOpen = false

    // 标记是否是手动关闭
    internal var mIsManualClosing = false

    init {
        // Opened without extras, the fragment still needs arguments for onSaveInstanceState.
        arguments = Bundle()
    }

    /**
     * Hides an open mode selector and puts back the icon for the selected mode; mIsManualClosing
     * is set first so the next ModeCollector emission only clears the flag instead of closing
     * again.
     */
    private fun closeAccelerateSelectMode() {
        if (!mIsAccModeSelectOpen) {
            return
        }
        mIsManualClosing = true

        val fragment = getFragment("acc_tab") as? AccelerateXriverFragment
        fragment?.let {
            it.hideSelectModeFragment()
            val currentMode = AccelerateModeManager.selectedMode
            updateGameModeIcon(currentMode)
        }
        mIsAccModeSelectOpen = false
    }

    /**
     * Tab key to fragment, filled by tryRestoreFragments or initTabFragment and read by every tab
     * operation through getFragment.
     */
    private val mTabFragments by lazy { HashMap<String, BaseFragment>() }

    private val mTabList: List<String> = listOf("vip_tab", "acc_tab", "mine_tab")

    /**
     * Unknown keys give null, which initTabFragment skips; the vip tab loads a page at the VIP
     * base URL with hiddenNav=1 appended.
     */
    private fun createFragment(tab: String): BaseFragment? {
        return when (tab) {
            "acc_tab" -> AccelerateXriverFragment()
            "vip_tab" -> MnaBaseWebviewFragment.newInstance("${NetworkHost.getVipBaseUrl()}?hiddenNav=1")
            "mine_tab" -> MineXriverFragment()
            else -> null
        }
    }

    internal fun getFragment(tab: String): BaseFragment? {
        return mTabFragments[tab]
    }

    private fun initTabClickEvent(view: View) {
        view.findViewById<View>(AppResources.id.tab_vip).setOnClickListener {
            switchFragment("vip_tab")
        }
        view.findViewById<View>(AppResources.id.tab_acc).setOnClickListener {
            switchFragment("acc_tab")
        }
        view.findViewById<View>(AppResources.id.tab_mine).setOnClickListener {
            switchFragment("mine_tab")
        }
    }

    /**
     * Fills only the missing entries, so fragments adopted by tryRestoreFragments are kept.
     */
    private fun initTabFragment() {
        for (tab in mTabList) {
            if (mTabFragments[tab] == null) {
                val fragment = createFragment(tab)
                if (fragment != null) {
                    mTabFragments[tab] = fragment
                }
            }
        }
    }

    /**
     * Returns true only when every tab's fragment was found by its class.
     */
    private fun tryRestoreFragments(): Boolean {
        var hasRestored = false
        for (tab in mTabList) {
            // getValue throws if a tab in mTabList has no class in mTabClassMap, so the two must
            // list the same keys.
            val existFragment = findFragment(mTabClassMap.getValue(tab))
            if (existFragment != null) {
                mTabFragments[tab] = existFragment
                hasRestored = true
            }
        }

        // A partial restore, for example two of three tabs found, is undone: the found fragments
        // are removed at once and the map is emptied, so initView rebuilds all three rather than
        // mixing old and new.
        if (hasRestored && mTabFragments.size != mTabList.size) {
            val transaction = childFragmentManager.beginTransaction()
            mTabFragments.values.forEach { transaction.remove(it) }
            transaction.commitNowAllowingStateLoss()

            mTabFragments.clear()
            return false
        }

        return hasRestored
    }

    /**
     * Only the four listed modes change the icon; any other mode leaves the current image in
     * place.
     */
    internal fun updateGameModeIcon(mode: AccelerateMode) {
        when (mode) {
            AccelerateMode.MEDIA_CN, AccelerateMode.MEDIA_GLOBAL -> {
                view?.findViewById<ImageView>(AppResources.id.tab_accImage)?.setImageResource(
                    AppResources.drawable.ic_main_tab_acc_media,
                )
            }

            AccelerateMode.GAME_CN, AccelerateMode.GAME_GLOBAL -> {
                view?.findViewById<ImageView>(AppResources.id.tab_accImage)?.setImageResource(
                    AppResources.drawable.ic_main_tab_acc_game,
                )
            }

            else -> {
            }
        }
    }

    // ========== UI更新方法 ==========

    private fun updateStatusBarColorForTab(tab: String) {
        // The vip tab gets its own status bar color, and the other two tabs share one.
        val statusBarColor =
            if (tab == "vip_tab") {
                android.graphics.Color.parseColor("#2F2616")
            } else {
                android.graphics.Color.parseColor("#0B0E15")
            }
        (activity as? MainActivity)?.updateStatusBarColor(statusBarColor)
    }

    /**
     * Recolors one tab's label and icon; index must be a valid position in mTabList or the lookup
     * throws.
     */
    private fun updateTabTextColor(
        index: Int,
        isSelected: Boolean,
    ) {
        // The two colors differ only in the alpha byte, full when selected and half otherwise.
        val normalColor = if (isSelected) "#FFD7D5FB" else "#80D7D5FB"
        val tab = mTabList[index]

        when (tab) {
            "vip_tab" -> {
                view?.findViewById<TextView>(AppResources.id.tab_vipText)?.setTextColor(
                    android.graphics.Color.parseColor(normalColor),
                )
                val vipImgRes =
                    if (isSelected) {
                        AppResources.drawable.ic_main_tab_vip
                    } else {
                        AppResources.drawable.ic_main_tab_vip_non
                    }
                view?.findViewById<ImageView>(AppResources.id.tab_vipImage)
                    ?.setImageResource(vipImgRes)
                // Both selecting and deselecting the vip tab close the acc mode selector, so
                // leaving acc for vip shuts it.
                closeAccelerateSelectMode()
            }

            "acc_tab" -> {
                view?.findViewById<TextView>(AppResources.id.tab_accText)?.setTextColor(
                    android.graphics.Color.parseColor(normalColor),
                )
                // The selected acc icon shows the current mode rather than a fixed image.
                if (isSelected) {
                    updateGameModeIcon(AccelerateModeManager.selectedMode)
                } else {
                    view?.findViewById<ImageView>(AppResources.id.tab_accImage)
                        ?.setImageResource(AppResources.drawable.ic_main_tab_acc_non)
                }
            }

            "mine_tab" -> {
                view?.findViewById<TextView>(AppResources.id.tab_mineText)?.setTextColor(
                    android.graphics.Color.parseColor(normalColor),
                )
                val mineImgRes =
                    if (isSelected) {
                        AppResources.drawable.ic_main_tab_mine
                    } else {
                        AppResources.drawable.ic_main_tab_mine_non
                    }
                view?.findViewById<ImageView>(AppResources.id.tab_mineImage)
                    ?.setImageResource(mineImgRes)
                closeAccelerateSelectMode()
            }
        }
    }

    // ========== 生命周期方法 ==========

    override fun getLayoutID(): Int = AppResources.layout.fragment_main

    override fun initView(view: View) {
        super.initView(view)
        initTabClickEvent(view)
        mFragmentContent = view.findViewById(AppResources.id.fragment_content)
        // Restoring comes before loading; otherwise fresh fragments would be added beside the ones
        // recreated by childFragmentManager.
        val hasRestored = tryRestoreFragments()
        if (!hasRestored) {
            initTabFragment()
            val fragmentsToLoad = mTabList.map { getFragment(it) }.filterNotNull()
            // mCurrentTabIndex picks the fragment to show; on a fresh start it is 0, the vip tab.
            loadMultipleRootFragment(
                AppResources.id.fragment_content,
                mCurrentTabIndex,
                *fragmentsToLoad.toTypedArray(),
            )
        }
        // Highlights the tab the index points to, whichever path filled the map.
        updateTabTextColor(mCurrentTabIndex, true)

        // Cancelling first keeps a rebuilt view from having two collectors updating the icon.
        mModeCollectJob?.cancel()
        mModeCollectJob = lifecycleScope.launch {
            AccelerateModeManager.selectedModeFlow.collect(ModeCollector(this@MainFragment))
        }
        // Only a fresh start jumps to acc_tab; after a restore the saved tab stays. From index 0
        // this hides vip, shows acc and sets the index to 1.
        if (!hasRestored) {
            switchFragment("acc_tab")
        }
        // The guide shows until its first click, which clears the stored flag, opens the mode
        // selector and shows the close icon, the same state as a second acc tap.
        if (CloudPrefs.getBoolean("XRIVER_GUIDE_ACC_MODE", true)) {
            val accGuide = view.findViewById<View>(AppResources.id.guide_acc)
            accGuide.visibility = View.VISIBLE
            accGuide.setOnClickListener {
                accGuide.visibility = View.GONE
                CloudPrefs.putBoolean("XRIVER_GUIDE_ACC_MODE", false)
                val accFragment = getFragment("acc_tab") as? AccelerateXriverFragment
                accFragment?.showSelectModeFragment()
                mIsAccModeSelectOpen = true
                view.findViewById<ImageView>(AppResources.id.tab_accImage)
                    ?.setImageResource(AppResources.drawable.ic_main_tab_acc_close)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved into arguments, not outState; init gives the fragment an empty bundle to begin with.
        arguments?.putInt(KEY_CURRENT_TAB_INDEX, mCurrentTabIndex)
        arguments?.putBoolean(KEY_IS_ACC_MODE_SELECT_OPEN, mIsAccModeSelectOpen)
    }

    override fun parseBundle(
        bundle: Bundle,
        restore: Boolean,
    ) {
        super.parseBundle(bundle, restore)
        // Missing keys fall back to the vip tab and a closed selector.
        mCurrentTabIndex = bundle.getInt(KEY_CURRENT_TAB_INDEX, 0)
        mIsAccModeSelectOpen = bundle.getBoolean(KEY_IS_ACC_MODE_SELECT_OPEN, false)
    }

    /**
     * With doClick false, a caller can select acc without toggling the selector when acc is
     * already current.
     */
    fun switchFragment(
        tab: String,
        doClick: Boolean = true,
    ) {
        // For vip and mine, a true result from ChinaMainlandStateManager stops the switch before
        // any report or UI change.
        if (tab == "vip_tab" || tab == "mine_tab") {
            if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
                return
            }
        }

        when (tab) {
            "vip_tab" -> ReportSender.reportMessage("vipcenter_tab", "-1000")
            "acc_tab" -> ReportSender.reportMessage("acc_tab_num", "-1000")
            "mine_tab" -> ReportSender.reportMessage("mine_tab", "-1000")
        }
        val fragment = getFragment(tab)
        // An index out of range gives a null old tab, the empty key then gives a null fragment,
        // and the whole switch is skipped.
        val oldTab = mTabList.getOrNull(mCurrentTabIndex)
        val oldFragment = getFragment(oldTab ?: "")

        if (fragment != null && oldFragment != null) {
            // 如果不是同一个 fragment，执行切换
            if (fragment != oldFragment) {
                // The new fragment is marked visible before the transaction and the old one is
                // marked hidden after it.
                fragment.userVisibleHint = true
                childFragmentManager
                    .beginTransaction()
                    .hide(oldFragment)
                    .show(fragment)
                    .commitAllowingStateLoss()
                oldFragment.userVisibleHint = false
            }

            // 已在 acc tab 且需要 doClick 时，切换模式选择的打开状态
            if (tab == "acc_tab" && fragment == oldFragment && doClick) {
                view?.findViewById<ImageView>(AppResources.id.tab_accImage)
                    ?.setImageResource(AppResources.drawable.ic_main_tab_acc_close)
                val accFragment = fragment as? AccelerateXriverFragment
                if (accFragment != null) {
                    if (mIsAccModeSelectOpen) {
                        mIsManualClosing = true
                        accFragment.hideSelectModeFragment()
                        val currentMode = AccelerateModeManager.selectedMode
                        updateGameModeIcon(currentMode)
                    } else {
                        accFragment.showSelectModeFragment()
                    }
                    mIsAccModeSelectOpen = !mIsAccModeSelectOpen
                }
            } else {
                // 切 tab 逻辑
                updateTabTextColor(mCurrentTabIndex, false)
                // The old tab is dimmed before the index moves and the new one is lit after; going
                // from acc (1) to mine gives index 2.
                mCurrentTabIndex = mTabList.indexOf(tab)
                updateTabTextColor(mCurrentTabIndex, true)
                updateStatusBarColorForTab(tab)
            }
        }
    }
}
