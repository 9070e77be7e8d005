/*
 * Renders a pull-to-refresh list of app rows for an acceleration tab from an AppListState snapshot
 * and a view model that receives GamesViewEvents. AccTabContent reorders the state's list so the
 * currently accelerated app comes first, then emits one AppItem per entry. Pulling the list
 * launches a coroutine that sends PauseEvent to the model. Each AppItem reads a shared duration
 * flow from AccDurationManager, formats it and passes it with an is-current flag to
 * AccingButtonXriver. Tapping a row's icon sends LaunchGameDetailPage unless
 * ChinaMainlandStateManager first redirects to login.
 */
package com.mitator.xspeed.base.tab.acc.xriver.game

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.applist.data.GameDisplayManager
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.userarea.ChinaMainlandStateManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unnamed.AppInfoData
import unnamed.GameSideEffect

@Composable
fun AccTabContent(
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect> = AppListViewModel(),
    state: AppListState = AppListState.createDefault(),
) {
    val scope = rememberCoroutineScope()
    val mPullRefreshing = state.isAccRefreshing
    // A null accDataList becomes an empty list, so the tab shows no rows instead of failing.
    val mDataList = state.accDataList ?: emptyList()
    val mAccAppId = state.accAppId

    // 当前加速应用排在首位
    val sortedDataList = remember(mDataList, mAccAppId) {
        if (mAccAppId.isNullOrEmpty()) {
            mDataList
        } else {
            // Example: ids [a, b, c] with accAppId b give [b, a, c]. find keeps only the first
            // match while filter drops every match, so duplicate entries with the current id
            // collapse to one.
            val currentItem = mDataList.find { it.appId == mAccAppId }
            val otherItems = mDataList.filter { it.appId != mAccAppId }
            if (currentItem != null) {
                listOf(currentItem) + otherItems
            } else {
                // The accelerated app is not in the list. Unless the acceleration is video
                // acceleration, an entry built from the current acc app info is put in front. If
                // that conversion returns null, the list is left unchanged.
                val bean = AccelerateManager
                if (!bean.isVideoAcc()) {
                    val pair = GameDisplayManager.getAppInfoDataFromAccAppInfo(bean.getCurrentAccAppInfo())
                    if (pair != null) listOf(pair) + mDataList else mDataList
                } else {
                    mDataList
                }
            }
        }
    }

    // The spinner follows state.isAccRefreshing, so the view model must reset that flag for the
    // spinner to stop.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = mPullRefreshing,
        onRefresh = { refresh(scope, model) },
    )

    Box(Modifier.pullRefresh(pullRefreshState)) {
        LazyColumn {
            item { }

            // Rows are addressed by index into the reordered list, and each row, including the
            // last, is followed by a 12-unit gap.
            items(sortedDataList.size) {
                AppItem(model, state, sortedDataList[it])
                VerticalSpacer(12)
            }
        }

        // The indicator is declared after the list inside the Box, so it draws over the list's top
        // centre.
        PullRefreshIndicator(mPullRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

private fun refresh(
    scope: CoroutineScope,
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect>,
): Job {
    // The coroutine runs in the composition's scope, so it is cancelled if AccTabContent leaves
    // composition.
    return scope.launch {
        model.sendEvent(GamesViewEvent.PauseEvent)
    }
}

@Preview
@Composable
private fun AccTagContentPreview() {
    val model = AppListViewModel()
    val state = AppListState.createDefault()
    val pair = unnamed.AppInfoData().apply {
        labelName = "王者荣耀"
        tabName = "国际服"
    }
    AppItem(model, state, pair)
}

@Composable
private fun AppItem(
    model: BaseViewModel<GamesViewEvent, AppListState, GameSideEffect> = AppListViewModel(),
    state: AppListState = AppListState.createDefault(),
    appData: unnamed.AppInfoData,
) {
    // 获取下次加速、加速中文本
    val duration by AccDurationManager.instance.duration.collectAsState()
    // The formatted text is rebuilt only when the duration value changes, and every row collects
    // the same flow, so all rows show the same text.
    val somethingDurationText = remember(duration) {
        AccDurationManager.instance.formatDuration(duration)
    }
    // 当前应用是否正在加速
    val isCurrentAcc = state.accAppId == appData.appId

    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(86.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF2B2B3E)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        HorizontalSpacer(16)

        MnaGlideImage(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .size(54.dp)
                .clickable {
                    // Stops here when the user was sent to login instead.
                    if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) return@clickable
                    // A null appId is sent as an empty string, and the second argument is always
                    // empty.
                    model.sendEvent(GamesViewEvent.LaunchGameDetailPage(appData.appId ?: "", ""))
                },
            model = appData.iconUrl,
        )
        
        HorizontalSpacer(12)

        Column(
            modifier = Modifier.fillMaxWidth(.6f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier,
                text = appData.appName,
                color = Color.White,
                fontSize = 14.sp
            )
            VerticalSpacer(8)
            // appData.extraText must be non-null, otherwise the non-null assertion below throws
            // while the row is composed.
            Text(
                modifier = Modifier
                    .height(18.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Color(0x33B07AFF))
                    .padding(horizontal = 8.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                text = appData.extraText!!,
                textAlign = TextAlign.Center,
                color = Color(0xFFE3DBFF),
                fontSize = 12.sp,
            )
        }

        // This weighted spacer takes up the remaining width and pushes the acceleration button to
        // the row's end.
        Spacer(modifier = Modifier.weight(1f))

        AccingButtonXriver(
            model = model,
            appData,
            isCurrentAcc,
            somethingDurationText
        )

        HorizontalSpacer(16)
    }
}
