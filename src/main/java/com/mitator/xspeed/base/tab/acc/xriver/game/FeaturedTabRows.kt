package com.mitator.xspeed.base.tab.acc.xriver.game

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.mvi.BaseViewModel
import unnamed.GameSideEffect
import unnamed.GameTagData
import unnamed.LabeledValue

// The rows of the featured tab's list, each emitted inside one item of that list.

/** The banner carousel at the top of the featured tab. */
@Composable
internal fun LazyItemScope.BannerRow(
    listState: LazyListState,
    bannerList: List<LabeledValue>,
    dpGridItemWidth: Dp,
    bannerItemHeight: Dp,
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>,
    accAppId: String,
    formattedDuration: String,
) {
    val scope = this
    with(BannerRowItem(listState, bannerList, dpGridItemWidth, bannerItemHeight, model, accAppId, formattedDuration)) {
        scope.invoke()
    }
}

/** One tag of the featured tab: its title and a horizontal grid of its games. */
@Composable
internal fun LazyItemScope.GameTagRow(
    tag: GameTagData,
    dpGridItemWidth: Dp,
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>,
    accAppId: String,
    formattedDuration: String,
) {
    ItemContentLambda(listOf(tag), dpGridItemWidth.value, model, accAppId, formattedDuration).invoke(this, 0)
}

/** Shown while the featured content is still loading. */
@Composable
internal fun LazyItemScope.LoadingRing() {
    XriverGameLambdas.FeaturedTabContentXriverKt.loadingLambda(this)
}

/** Shown when the featured content could not be loaded. */
@Composable
internal fun LazyItemScope.RequestFailed() {
    XriverGameLambdas.FeaturedTabContentXriverKt.requestFailedLambda(this)
}
