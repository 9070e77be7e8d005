/*
 * Click handler that asks the view model to start the app of the item it captured.
 */
package com.mitator.xspeed.base.tab.games.compose

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.mvi.BaseViewModel

import unnamed.AppInfoData
import unnamed.GameSideEffect

internal class FeaturedItemStartAppClick(
    private val viewModel : BaseViewModel<GamesViewEvent, AppListState,GameSideEffect>,
    private val item : AppInfoData
) : () -> Unit{
    override fun invoke() {
        // A null package name or app name is sent as an empty string, so the event always gets two
        // non-null values.
        viewModel.sendEvent(GamesViewEvent.StartApp(item.packageName ?:"", item.appName ?:"" ))
    }
}
