/*
 * Collects the grid layout snapshots emitted by DomesticTabContent's effect and sends
 * LoadMoreDomesticData when the grid's end is in view. The list and loading flag are fixed at
 * construction, and each effect restart builds a new instance.
 */
package com.mitator.xspeed.base.tab.games.compose

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo

import com.mitator.xspeed.base.tab.games.viewmodel.AppListViewModel
import com.mitator.xspeed.base.tab.games.viewmodel.GamesViewEvent

import kotlinx.coroutines.flow.FlowCollector

import unnamed.AppInfoData

// Requests the next page once the last grid item becomes visible.
internal class LoadMoreCollector(
    private val domesticList: List<AppInfoData>?,
    private val loadMoreState: Boolean,
    private val model: AppListViewModel,

    ) : FlowCollector<LazyGridLayoutInfo> {
    override suspend fun emit(value: LazyGridLayoutInfo) {
        if (domesticList != null) {

            // For example, with 20 items a last visible index of 19 matches 20 - 1, so the event
            // carries lastMaxNum 20 and the current list. An empty list gives -1, and with no
            // visible items lastOrNull is null, so nothing is sent.
            if (value.visibleItemsInfo.lastOrNull()?.index == domesticList.size - 1) {

                if (!loadMoreState) {
                    model.sendEvent(
                        GamesViewEvent.LoadMoreDomesticData(
                            lastMaxNum = domesticList.size,
                            originDomesticDataList = domesticList,
                        )
                    )
                }

            }
        }
    }
}
