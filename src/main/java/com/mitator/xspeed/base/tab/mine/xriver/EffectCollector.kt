/*
 * Turns each MineEffect collected from a flow into a UI action for the fragment: a short toast, a
 * router page launch, or, for Idle, marking the fragment as needing a refresh.
 */
package com.mitator.xspeed.base.tab.mine.xriver

import com.mitator.xspeed.base.tab.mine.MineEffect
import com.mitator.xspeed.router.RouterHelper
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ToastUtils

internal class EffectCollector(private val fragment: MineXriverFragment) : FlowCollector<MineEffect> {
    override suspend fun emit(value: MineEffect) {
        when (value) {
            is MineEffect.ShowToast -> {
                ToastUtils.showShortToast(fragment.context, value.text)
            }
            is MineEffect.LaunchPage -> {
                RouterHelper.openPageByRouter(value.routerName, value.params)
            }
            is MineEffect.Idle -> {
                // Only the flag is set here; the refresh itself happens wherever the fragment
                // reads pendingRefresh.
                fragment.pendingRefresh = true
            }
        }
    }
}
