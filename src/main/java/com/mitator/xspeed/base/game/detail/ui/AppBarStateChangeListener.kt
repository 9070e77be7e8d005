/*
 * Turns the app bar's vertical offset into one of three states: an offset of 0 is EXPANDED, a size
 * at or beyond totalScrollRange is COLLAPSED, and anything else is IDLE. Subclasses get every
 * offset through onOffsetUpdated first, and onStateChanged only on a transition.
 */
package com.mitator.xspeed.base.game.detail.ui

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,    // 完全展开
        COLLAPSED,   // 完全折叠
        IDLE         // 中间状态
    }

    /**
     * Since state starts as IDLE, a first offset inside the scroll range calls no onStateChanged.
     */
    private var state = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        onOffsetUpdated(appBarLayout, verticalOffset)

        val newState = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }

        if (newState != state) {
            onStateChanged(appBarLayout, newState)
        }

        state = newState
    }

    /**
     * 偏移量更新
     */
    abstract fun onOffsetUpdated(appBarLayout: AppBarLayout?, offset: Int)

    /**
     * 状态改变
     */
    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)
}
