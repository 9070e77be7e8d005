/*
 * Hosts one child fragment for each acceleration mode (game or media, global or mainland China) in
 * a shared container and shows only the one for the selected mode. initView loads the children and
 * a floating mode picker, then collects AccelerateModeManager.selectedModeFlow. Each emission
 * swaps the visible child and, for the two China modes, calls a per-page hook on that child. A
 * ChinaMainlandChecker is started in initView and stopped in onDestroyView.
 */
package com.mitator.xspeed.base.tab.acc.xriver

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.base.intlmedia.IntlMediaFragment
import com.mitator.xspeed.base.tab.acc.AccMediaFragment
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.tab.acc.xriver.game.AppListXriverGlobalFragment
import com.mitator.xspeed.base.tab.acc.xriver.game.AppListXriverMainlandChinaFragment
import com.mitator.xspeed.base.tab.acc.xriver.game.acclist.AppListXriverFragment
import com.mitator.xspeed.base.tab.acc.xriver.mode.AccelerateModeManager
import com.mitator.xspeed.base.tab.acc.xriver.mode.AccelerateModeSelectFragment
import kotlinx.coroutines.launch

class AccelerateXriverFragment : BaseFragment() {

    private val mGlobalGameAccFragment: BaseFragment by lazy { AppListXriverGlobalFragment() }
    private val mMainlandChinaAccFragment: BaseFragment by lazy { AppListXriverMainlandChinaFragment() }
    private val mGlobalMediaAccFragment: BaseFragment by lazy { IntlMediaFragment() }
    private val mMainlandChinaMediaAccFragment: BaseFragment by lazy { AccMediaFragment() }
    private val mSelectModeFragment: AccelerateModeSelectFragment by lazy { AccelerateModeSelectFragment() }

    /**
     * Tracks the child that is visible now. switchFragment compares against it, so it must always
     * match what the container shows.
     */
    private var mCurrentMode: AccelerateMode = AccelerateMode.MEDIA_CN
    private var chinaMainlandChecker: ChinaMainlandChecker? = null

    override fun getLayoutID() = R.layout.fragment_accelerate_xriver

    /**
     * Each real change calls ChinaMainlandChecker.getISPInfo(), then shows the new child, hides
     * the old one and records the new mode.
     */
    internal fun switchFragment(mode: AccelerateMode) {
        // initView sets this to the selected mode first, so if the flow delivers that same mode
        // again, nothing is swapped.
        if (mCurrentMode == mode) {
            return
        }

        ChinaMainlandChecker.getISPInfo()

        showHideFragment(getFragmentByMode(mode), getFragmentByMode(mCurrentMode))
        mCurrentMode = mode
    }

    fun hideSelectModeFragment() {
        mSelectModeFragment.onHideClick()
    }

    override fun initView(view: View) {
        super.initView(view)

        // 初始化默认Fragment
        mCurrentMode = AccelerateModeManager.selectedMode
        // Mapping every mode forces each lazy child to be created here. The start index is the
        // mode's position in modes: with [GAME_GLOBAL, MEDIA_CN] and MEDIA_CN selected, index 1 is
        // shown first.
        val modes = AccelerateModeManager.modes
        val fragments = modes.map {
            getFragmentByMode(it)
        }
        loadMultipleRootFragment(
            R.id.fragment_accelerate,
            modes.indexOf(mCurrentMode),
            *fragments.toTypedArray()
        )

        loadRootFragment(R.id.fragment_floating, mSelectModeFragment)

        // 观察模式变化
        viewLifecycleOwner.lifecycleScope.launch {
            AccelerateModeManager.selectedModeFlow.collect { mode ->
                switchFragment(mode)

                // The page hook runs on every emission, even when switchFragment returned early.
                when (mode) {
                    AccelerateMode.MEDIA_CN -> {
                        showAccMediaCnGuide()
                    }

                    AccelerateMode.GAME_CN -> {
                        showAppListCnGuide()
                    }

                    else -> {

                    }
                }
            }
        }

        // Bound to the fragment's lifecycleScope, not the view's, so onDestroyView stops it
        // explicitly.
        chinaMainlandChecker = ChinaMainlandChecker(requireContext(), lifecycleScope).also { checker ->
            checker.startCheck()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chinaMainlandChecker?.stopCheck()
        // Clearing the field lets a later initView create and start a fresh checker.
        chinaMainlandChecker = null
    }

    fun showSelectModeFragment() {
        mSelectModeFragment.onShowClick()
    }

    /**
     * The when covers all four modes, so every mode maps to one of the lazy children.
     */
    private fun getFragmentByMode(mode: AccelerateMode): BaseFragment {
        return when (mode) {
            AccelerateMode.GAME_GLOBAL -> mGlobalGameAccFragment
            AccelerateMode.GAME_CN -> mMainlandChinaAccFragment
            AccelerateMode.MEDIA_GLOBAL -> mGlobalMediaAccFragment
            AccelerateMode.MEDIA_CN -> mMainlandChinaMediaAccFragment
        }
    }

    fun showAccMediaCnGuide() {
        (mMainlandChinaMediaAccFragment as? AccMediaFragment)?.notifyPageShown()
    }

    fun showAppListCnGuide() {
        (mMainlandChinaAccFragment as? AppListXriverFragment)?.onCancel()
    }
}
