package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.mvi.BaseViewModel

import unnamed.GameSideEffect
import unnamed.LabeledValue

/**
 *功能描述：推荐游戏
 */
private fun FeaturedBannerItem(
    listState : LazyListState,
    bannerList : List<LabeledValue>,
    dpGridItemWidth : Float,
    bannerItemHeight : Float,
    viewModel : BaseViewModel<GamesViewEvent, AppListState,GameSideEffect>,
    accAppId : String,
    formattedDuration : String
) : @Composable LazyItemScope.() -> Unit = {
    val flingBehavior = rememberSnapFlingBehavior(listState)
    LazyRow(
        Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        flingBehavior = flingBehavior,
        content = BannerRowItems(bannerList,dpGridItemWidth,bannerItemHeight,viewModel,accAppId,formattedDuration)
    )
    VerticalSpacer(25)
}
