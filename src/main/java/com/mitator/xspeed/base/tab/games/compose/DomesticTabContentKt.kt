/*
 * Renders the domestic games tab as a horizontal row of tag chips above a four-column grid of app
 * icons, all read from the AppListState passed in. Nothing here changes local state. Picking a
 * tag, tapping an icon, pulling to refresh and reaching the grid's end each become a
 * GamesViewEvent sent to AppListViewModel. Paging is handled by LoadMoreCollector, which watches
 * the grid's layout through the remembered grid state.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.tab.games.viewmodel.AppListState
import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.AppInfoData

/**
 * Both parameters have defaults, so the preview can pass only a prepared state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DomesticTabContent(
    model: AppListViewModel = AppListViewModel(),
    appListState: AppListState = AppListState.createDefault(),
) {

    // These values are read once per recomposition, and the lambdas and the load-more effect below
    // capture them as they are at that moment.
    val domesticList = appListState.domesticDataList
    val currentTag = appListState.domesticReqTag
    val tagList = appListState.domesticReqTagList
    val refreshState = appListState.isDomesticRefreshing
    val loadMoreState = appListState.isDomesticLoading

    // The scope is tied to this composition, so a refresh job launched into it is cancelled when
    // the tab leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // The grid state is remembered so scroll position survives recomposition, and the same object
    // feeds the load-more effect.
    val state = rememberLazyGridState()

    // The effect is keyed on the grid state and the list instance. A new list restarts it with a
    // fresh LoadMoreCollector built from the current list and loading flag. snapshotFlow emits
    // whenever layoutInfo changes, for example on each scroll that changes the visible items.
    LaunchedEffect(state, domesticList) {
        snapshotFlow { state.layoutInfo }
            .collect(
                LoadMoreCollector(domesticList, loadMoreState, model)
            )
    }

    // The spinner follows isDomesticRefreshing from the state, not the gesture. It stays visible
    // until the view model clears that flag.
    val refreshingState = rememberPullRefreshState(
        refreshing = refreshState,
        onRefresh = { refresh(coroutineScope, model) },
    )

    // The pull gesture is attached to the outer Box, so it works over the tags and the grid alike.
    // The indicator is declared last so it draws above the content.
    Box(
        modifier = Modifier.pullRefresh(refreshingState),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            VerticalSpacer(6)

            LazyRow(
                modifier = Modifier
                    .height(30.dp)
                    .padding(horizontal = 6.dp),
            ) {
                // A chip is shown selected only when its tag equals the current request tag.
                // Clicking sends UpdateDomesticReqTag and leaves the selection to the next state.
                items(tagList) { itemTag ->
                    LabelTabLayout(
                        model.getLabelNameWithReqTag(itemTag),
                        itemTag == currentTag,
                        onClick = {
                            model.sendEvent(GamesViewEvent.UpdateDomesticReqTag(itemTag))
                        }
                    )
                }
            }

            VerticalSpacer(10)

            // A null list and an empty list both take the else branch, so the grid and its paging
            // effect only get layout data when there is at least one item.
            if (!domesticList.isNullOrEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The bottom padding grows from 10dp to 30dp while loading, which leaves room
                    // for the spinner overlaid at BottomCenter of the same Box.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = if (loadMoreState) 30.dp else 10.dp),
                        state = state,
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // Null fields on an item fall back to empty strings for the id, icon URL
                        // and name.
                        items(domesticList) { itemKey ->
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                MnaGlideImage(
                                    modifier = Modifier
                                        .size(50.dp)
                                        .clip(RoundedCornerShape(12.dp))
                                        .clickable {
                                            // The detail-page event carries the appId, or "" when
                                            // it is null, and always an empty second argument from
                                            // this screen.
                                            model.sendEvent(
                                                GamesViewEvent.LaunchGameDetailPage(
                                                    itemKey.appId ?: "",
                                                    "",
                                                )
                                            )
                                        },
                                    model = itemKey.iconUrl ?: "",
                                    width = 50.dp,
                                    height = 50.dp,
                                )

                                VerticalSpacer(10)

                                Text(
                                    text = itemKey.appName ?: "",
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )

                                VerticalSpacer(8)

                                AccBtnScene(
                                    model,
                                    itemKey,
                                )
                            }
                        }
                    }

                    // The spinner is shown only while isDomesticLoading is true, and it sits in
                    // the space the grid's larger bottom padding leaves free.
                    if (loadMoreState) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = Color.White,
                                strokeWidth = 5.dp
                            )
                        }
                    }
                }
            } else {
                LazyColumn {
                    item {

                    }
                }
            }
        }

        // The indicator is driven by the state flag rather than the gesture, the same as the pull
        // state above.
        PullRefreshIndicator(
            refreshing = refreshState,
            state = refreshingState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

/**
 * onRefresh is a plain lambda, so this launches sending StartEvent as a coroutine in the
 * composition scope. The returned Job is discarded by the caller.
 */
private fun refresh(coroutineScope: CoroutineScope, model: AppListViewModel) = coroutineScope.launch {
    model.sendEvent(GamesViewEvent.StartEvent)
}

/**
 * A selected chip gets a filled background and selectedColor text, and an unselected one a
 * transparent background and unselectedColor text. The background comes before the padding, so it
 * covers the padded area.
 */
@Composable
internal fun LabelTabLayout(
    tabTitle: String,
    selected: Boolean,
    onClick: () -> Unit,
    selectedColor: Color = Color(0xFF0F2936),
    unselectedColor: Color = Color(0x6605FDFD),
) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) Color(0xFF00B6BA) else Color.Transparent)
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = tabTitle,
            color = if (selected) selectedColor else unselectedColor,
            fontSize = 14.sp,
        )
    }
}

/**
 * The preview overlays three sample items on the default state. None has an iconUrl, so each image
 * is given an empty model.
 */
@Preview
@Composable
private fun DomesticTabContentPreview() {
    val initialState = AppListState.createDefault()

    // Each also block fills one AppInfoData and adds it to the list being built by apply, so the
    // list keeps declaration order.
    val itemTestList = arrayListOf<AppInfoData>().apply {
        AppInfoData().also {
            it.appId = "1104466820"
            it.appName = "王者荣耀"
            it.tabName = "国服"
            add(it)
        }
        AppInfoData().also {
            it.appId = "1112291163"
            it.appName = "荒野国度"
            it.tabName = "国服"
            add(it)
        }
        AppInfoData().also {
            it.appId = "1106467070"
            it.appName = "和平精英"
            it.tabName = "国服"
            add(it)
        }
    }

    DomesticTabContent(
        appListState = initialState.copy(domesticDataList = itemTestList),
    )
}
