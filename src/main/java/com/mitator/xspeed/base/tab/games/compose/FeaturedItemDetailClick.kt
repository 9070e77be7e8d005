/*
 * Click handler that asks the view model to open the detail page of the item it captured.
 */
package com.mitator.xspeed.base.tab.games.compose

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.mvi.BaseViewModel

import unnamed.AppInfoData
import unnamed.GameSideEffect

internal class FeaturedItemDetailClick(
    private val viewModel : BaseViewModel<GamesViewEvent, AppListState,GameSideEffect>,
    private val item : AppInfoData
) : () -> Unit{
    override fun invoke() {
        // A null appId is sent as an empty string, and the second argument is always empty.
        viewModel.sendEvent(GamesViewEvent.LaunchGameDetailPage(item.appId ?:"",""))
    }
}
