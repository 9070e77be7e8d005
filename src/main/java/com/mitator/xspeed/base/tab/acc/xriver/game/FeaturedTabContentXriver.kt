/*
 * Renders the featured games tab as a pull-to-refresh list: an optional banner row, then one row
 * per game tag, or a loading ring or failure view when there are no tags. All data is read from
 * the passed AppListState, and user actions are forwarded to the view model as GamesViewEvent
 * values instead of being handled here. The accelerate button changes its look based on a flag its
 * caller passes in. The elapsed-time text is collected from AccDurationManager once at the tab
 * level and passed down to every row. A preview at the end builds one sample tag so the layout can
 * render without a live view model.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.ext.view.compose.GradientButtonWithIcon
import com.mitator.xspeed.base.ext.view.compose.GradientBorderButton
import com.mitator.xspeed.base.tab.games.GamesResources
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import kotlinx.coroutines.launch
import unnamed.AppInfoData
import unnamed.GameTagData as CardItem
import unnamed.GameSideEffect
import unnamed.DensityUtils

/**
 * Both branches use the same click handler, so tapping while accelerating still sends StartAcc.
 * The flag only changes the look: a 60dp gradient button with an icon and label when idle, or a
 * wider 74dp bordered button showing formattedDuration when active.
 */
@Composable
fun AccingButtonXriver(
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect> = AppListViewModel(),
    data: AppInfoData,
    isAccelerating: Boolean,
    formattedDuration: String,
) {

    // The handler sends StartAcc only when navigateToLoginIfInChinaMainland returns false and the
    // composition's context is an Activity, because the event carries that Activity. Otherwise a
    // click does nothing here.
    val context = LocalContext.current

    // 点击处理函数
    val onAccClick = {
        // 首先检查是否需要登录
        if (!ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
            (context as? Activity)?.let { activity ->
                model.sendEvent(GamesViewEvent.StartAcc(activity, data))
            }
        }
    }

    if (!isAccelerating) {
        // 使用 GradientButtonWithIcon
        GradientButtonWithIcon(
            modifier = Modifier
                .height(28.dp)
                .width(60.dp),
            text = stringResource(GamesResources.StringResources.tab_games_card_acc),
            startColor = Color(0xFF693EFE),
            endColor = Color(0xFFCF42F2),
            onClick = onAccClick,
            icon = {
                // 图标内容
                androidx.compose.material3.Icon(
                    painter = painterResource(id = CommonResources.DrawableResources.ic_btn_accing),
                    contentDescription = "加速图标",
                    tint = Color.White,
                    modifier = Modifier.size(16.dp)
                )
            },
            fontSize = 12
        )
    } else {
        GradientBorderButton(
            text = formattedDuration, // 传递计算后的字符串
            startColor = Color(0xFF693EFE),
            endColor = Color(0xFFCF42F2),
            backgroundColor = Color(0x33693EFE),
            onClick = onAccClick,
            modifier = Modifier
                .height(28.dp)
                .width(74.dp),
            fontSize = 12
        )
    }
}

@Composable
fun FeaturedTabContentXriver(
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect> = AppListViewModel(),
    state: AppListState = AppListState.createDefault(),
) {
    // Needed for the screen width lookup below, which reads pixels from the context.
    val context = LocalContext.current

    val bannerList = state.bannerList
    val gameTagList = state.gameTagList
    val accAppId = state.accAppId
    val isFeaturedRefreshing = state.isFeaturedRefreshing
    val isDomesticRefreshing = state.isDomesticRefreshing
    // This scope is tied to the composition, and the refresh callback launches into it to send its
    // event.
    val coroutineScope = rememberCoroutineScope()

    // 屏幕宽度的 85%，由像素换算为 dp
    val dpGridItemWidth = with(LocalDensity.current) { (DensityUtils.getScreenWidth(context) * 0.85f).toDp() }
    // Banner height keeps a 16:9 ratio to the item width. For example, a 1080 px screen at density
    // 2.75 gives 918 px, about 333.8dp wide and about 187.8dp tall.
    val bannerItemHeight =
        (dpGridItemWidth.value * (9f / 16f)).dp // Custom aspect ratio 16:9

    // 添加滚动状态
    val listState = rememberLazyListState()

    // 使用 AccDurationManager 获取格式化时长
    val duration by AccDurationManager.duration.collectAsState()

    // 使用 remember 缓存格式化结果，当 duration 变化时才重新计算
    val formattedDuration = remember(duration) {
        // Recomputed only when duration emits a new value, so the rows receive the same string
        // between changes.
        AccDurationManager.formatDuration(duration, );
    }

    // The indicator spins while isFeaturedRefreshing is true. Pulling sends StopEvent to the
    // model, and the flag in the next state decides when the spinner hides.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isFeaturedRefreshing,
        onRefresh = {
            coroutineScope.launch {
                model.sendEvent(GamesViewEvent.StopEvent)
            }
        }
    )

    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpacer(height = 10)

            // Item order is the banner first, then either the tag rows or a single status item.
            LazyColumn {
                // The banner item is skipped when the list is null or empty, so the tag rows start
                // at the top.
                bannerList?.let {
                    if (it.isNotEmpty()){
                        item {
                            // Receives the shared listState, the computed sizes, the model, the
                            // current accelerating app id and the duration text.
                            BannerRow(
                                listState,
                                it,
                                dpGridItemWidth,
                                bannerItemHeight,
                                model,
                                accAppId,
                                formattedDuration
                            )
                        }
                    }
                }

                // One row per tag, in list order. Each row gets the same width, model, id and
                // duration text as the banner.
                if (!gameTagList.isNullOrEmpty()){
                    items(gameTagList.size) { index ->
                        GameTagRow(
                            gameTagList[index],
                            dpGridItemWidth,
                            model,
                            accAppId,
                            formattedDuration,);
                    }
                }else{
                    // With no tags, isDomesticRefreshing chooses between the loading ring and the
                    // failure view. This is separate from isFeaturedRefreshing, which drives the
                    // pull indicator.
                    if (isDomesticRefreshing){
                        item {
                            LoadingRing()
                        }
                    }else{
                        item {
                            RequestFailed()
                        }
                    }
                }
            }
        }

        // Declared after the Column inside the Box, so it draws over the list at the top center.
        PullRefreshIndicator(
            refreshing = isFeaturedRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

@Preview
@Composable
private fun FeaturedTabContentXriverPreview() {
    // Starts from the default state and replaces only gameTagList, so all other fields keep their
    // defaults.
    val state: AppListState = AppListState.createDefault()
    val list = mutableListOf<CardItem>()
    // 填充 list 数据...
    val tagList = CardItem()
    // Sample tag holding three apps, each given an id, a name and an extra label before it is
    // added.
    tagList.key = "hot"
    tagList.title = "热门"

    val gameList = mutableListOf<AppInfoData>()
    val qqGuo = AppInfoData()
    qqGuo.appId = "1104466820"
    qqGuo.appName = "王者荣耀"
    qqGuo.extraLabel = "国服"
    gameList.add(qqGuo)

    val helpJingYing = AppInfoData()
    helpJingYing.appId = "1112291163"
    helpJingYing.appName = "荒野国度"
    helpJingYing.extraLabel = "国服"
    gameList.add(helpJingYing)

    val moBa = AppInfoData()
    moBa.appId = "1106467070"
    moBa.appName = "和平精英"
    moBa.extraLabel = "国服"
    gameList.add(moBa)

    // The app list is attached before the tag is added, and the one-tag list is then copied into
    // the state.
    tagList.appList = gameList
    list.add(tagList)
    // 将 list 添加到 state 中...
    FeaturedTabContentXriver(state = state.copy(gameTagList = list))
}
