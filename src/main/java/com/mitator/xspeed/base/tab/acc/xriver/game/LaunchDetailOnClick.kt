/*
 * Click callback that opens the detail page for one app, unless the region check sends the user to
 * login instead.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import unnamed.AppInfoData
import unnamed.GameSideEffect

/**
 * 进入游戏详情页回调
 * */
class LaunchDetailOnClick(
    private val viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>,
    private val icon: AppInfoData
) : () -> Unit {
    override fun invoke() {
        // A true result means login navigation already happened, so no detail event is sent.
        if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) return
        viewModel.sendEvent(GamesViewEvent.LaunchGameDetailPage(icon.appId ?: "", ""))
    }
}
