/*
 * Reacts to each selected accelerate mode emission. It closes an open mode selector unless
 * MainFragment has just closed it itself, then refreshes the acc tab icon, reading and writing
 * MainFragment's shared flags directly.
 */
package com.tencent.xriver.base.main

import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.base.tab.acc.xriver.AccelerateXriverFragment
import kotlinx.coroutines.flow.FlowCollector

internal class ModeCollector(
    private val fragment: MainFragment,
) : FlowCollector<AccelerateMode> {
    override suspend fun emit(value: AccelerateMode) {
        handleMode(value)
    }

    private fun handleMode(mode: AccelerateMode) {
        // A pending manual close is consumed here, so the emission after it is handled normally.
        if (fragment.mIsManualClosing) {
            fragment.mIsManualClosing = false
        } else if (fragment.mIsAccModeSelectOpen) {
            // 其他情况（包括外部触发的模式改变）
            // 只关闭状态，不操作 childFragmentManager
            fragment.mIsManualClosing = true
            val accFragment = fragment.getFragment("acc_tab") as? AccelerateXriverFragment
            accFragment?.hideSelectModeFragment()
            fragment.mIsAccModeSelectOpen = false
        }

        fragment.updateGameModeIcon(mode)
    }
}
