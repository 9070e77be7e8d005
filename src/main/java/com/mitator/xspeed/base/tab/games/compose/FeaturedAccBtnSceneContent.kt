/*
 * Wraps AccBtnScene for one item in a composable lambda, so nothing renders until the caller
 * invokes it.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.runtime.Composable

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.mvi.BaseViewModel

import unnamed.AppInfoData
import unnamed.GameSideEffect

/**
 * The view model and item are captured when the lambda is created.
 */
internal fun FeaturedAccBtnSceneContent(
    viewModel : BaseViewModel<GamesViewEvent, AppListState,GameSideEffect>,
    item : AppInfoData
) : @Composable () -> Unit = {
    AccBtnScene(viewModel,item)
}
