/*
 * Renders a games tab in Compose from an AppListState snapshot and sends user actions to a view
 * model as GamesViewEvent values. FeaturedTabContent sizes rows from the screen width and lists an
 * optional banner row, then one row per game tag or a single fallback item, all under
 * pull-to-refresh. When the state asks for it, a guide overlay sits on top and sends IdleEvent
 * when dismissed. AccingButton and getRankRes are small helpers, and a preview feeds the screen a
 * one-tag state.
 */
package com.mitator.xspeed.base.tab.games.compose

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.tab.acc.xriver.game.BannerRow
import com.mitator.xspeed.base.tab.acc.xriver.game.GameTagRow
import com.mitator.xspeed.base.tab.games.R
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.mvi.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppInfoData
import unnamed.LabeledValue as BannerData
import unnamed.GameTagData as CardItem
import unnamed.DensityUtils
import unnamed.GameSideEffect

/**
 * Draws only what uiState holds, and user actions leave only through viewModel.sendEvent, so the
 * screen changes only when a new state is passed in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FeaturedTabContent(
    viewModel: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect> = AppListViewModel(),
    uiState: AppListState = AppListState.createDefault()
) {
    val bannerList = uiState.bannerList
    val gameTagList = uiState.gameTagList
    val accAppId = uiState.accAppId
    val isDomesticRefreshing = uiState.isDomesticRefreshing

    val context: Context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Pull-to-refresh sends StopEvent from a coroutine in the composition's scope; the returned
    // Job is not awaited.
    fun refresh(): Job {
        return scope.launch {
            viewModel.sendEvent(GamesViewEvent.StopEvent)
        }
    }
    val density = LocalDensity.current
    // Rows are 85% of the screen width, converted from pixels to dp; 1080 px at density 3 gives
    // 918 px, or 306 dp.
    val dpGridItemWidth = with(density) {
        (DensityUtils.getScreenWidth(context) * 0.85f).toDp()
    }
    // Banner height keeps a 16:9 ratio to the grid item width
    val scaledWidth = 9 * (dpGridItemWidth.value)
    // With that 306 dp width, 9 × 306 / 16 gives a banner height of about 172.1 dp.
    val bannerItemHeight = (scaledWidth/16).dp
    val listState = rememberLazyListState()
    val accDuration by AccDurationManager.instance.duration.collectAsState()
    // The duration text is formatted again only when the collected duration changes, not on every
    // recomposition.
    val formattedDuration = remember(accDuration) {
        AccDurationManager.instance.formatDuration(accDuration)
    }

    // The spinner follows isDomesticRefreshing only, so it keeps spinning until the view model
    // clears that flag after StopEvent. onRefresh itself never resets it.
    val state = rememberPullRefreshState(refreshing = isDomesticRefreshing, onRefresh = ::refresh)
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Box(modifier = Modifier.pullRefresh(state), contentAlignment = Alignment.TopStart ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpacer(height = 10)
                LazyColumn {
                    // 横幅;
                    bannerList.let { list ->
                        if(!list.isNullOrEmpty()) {
                            // The whole banner list goes into one lazy item, so it is composed as
                            // one unit with the shared width, height and acceleration details.
                            item { BannerRow(listState, list, dpGridItemWidth, bannerItemHeight, viewModel, accAppId, formattedDuration) }
                        }
                    }
                    // 大卡
                    gameTagList.let { list ->
                        if(!list.isNullOrEmpty()) {
                            // One row per tag, and every row gets the same accAppId and formatted
                            // duration.
                            items(list) { tag ->
                                GameTagRow(tag, dpGridItemWidth, viewModel, accAppId, formattedDuration)
                            }
                        }else {
                            // With a null or empty tag list, one fallback item is shown:
                            // loadingOverlay while isAccRefreshing is set, otherwise
                            // featuredTabContent.
                            if(uiState.isAccRefreshing) {
                                item {
                                    loadingOverlay()
                                }
                            }else {
                                item { featuredTabContent() }
                            }
                        }
                    }
                }
            }
            // Placed after the column in the same box, so it draws above the list at the top
            // center.
            PullRefreshIndicator(refreshing = isDomesticRefreshing, state = state, modifier = Modifier.align(Alignment.TopCenter))
        }

        // The guide sits in the outer Box after the pull-refresh box, so it is drawn over the
        // whole tab.
        if(uiState.showGuide) {
            // The offset skips the banner when one is shown: for a 172.1 dp banner, x is 25 + 172
            // = 197 and spacerHeight is 227; with no banners it is 30.
            val x = if(!bannerList.isNullOrEmpty()) {
                25 + bannerItemHeight.value.toInt()
            }else {
                0
            }
            // Dismissing the guide sends IdleEvent; the overlay stays until a new state clears
            // showGuide.
            AppListGuideOverlay(spacerHeight = x + 30, horizontalPadding = 6, bottomPadding = 15) {
                viewModel.sendEvent(GamesViewEvent.IdleEvent)
            }
        }
    }

}

/**
 * Shows the caller's accAnimation when not accelerating; otherwise shows a tappable 68 × 29 dp
 * chip with the elapsed time text.
 */
@Composable
internal fun AccingButton(isAccing: Boolean, timeFormat: String, accAnimation: @Composable () -> Unit, onTapFunc: () -> Unit) {
    if (!isAccing) {
        accAnimation()
    } else {
        val accIngButtonRadius = RoundedCornerShape(6.dp)
        // The same rounded shape clips the fill and shapes the border, so their corners match;
        // clickable comes after size, so the tap area is the full chip.
        Box(
            modifier = Modifier.clip(accIngButtonRadius).background(Color(0x1A19E5D9)).border(
                width = 1.dp,
                color = Color(0xFF19E5D9),
                shape = accIngButtonRadius
            ).size(width = 68.dp, height = 29.dp)
                .clickable { onTapFunc() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = timeFormat,
                color = Color(0xFF19E5D9),
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        }

    }
}

/**
 * Builds a state with one tag holding three games and passes only uiState, so viewModel keeps its
 * default.
 */
@Preview
@Composable
private fun FeaturedTabContentPreview() {
    val state: AppListState = AppListState.createDefault()
    val list = mutableListOf<CardItem>()
    val item = CardItem().apply {
        key = "hot"
        title = "热门"
    }
    val gameList = mutableListOf<AppInfoData>()
    val game01 = AppInfoData().apply {
        setAppId("1104466820")
        setAppName("王者荣耀")
        setTabName("国服")
    }
    gameList.add(game01)
    val game02 = AppInfoData().apply {
        setAppId("1112291163")
        setAppName("荒野国度")
        setTabName("国服")
    }
    gameList.add(game02)
    val game03 = AppInfoData().apply {
        setAppId("1106467070")
        setAppName("和平精英")
        setTabName("国服")
    }
    gameList.add(game03)
    item.appList = gameList
    list.add(item)
    FeaturedTabContent(uiState = state.copy(gameTagList = list))
}

/**
 * Maps indices 0 to 2 to rank badge drawables; any other index, negatives included, returns -1
 * instead of a resource id.
 */
@DrawableRes
fun getRankRes(index: Int): Int {
    return when(index) {
        0 -> R.drawable.rank_first
        1 -> R.drawable.rank_second
        2 -> R.drawable.rank_third
        else -> -1
    }
}
