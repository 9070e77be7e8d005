package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import kotlin.Function1
import unnamed.RegionInfo

/**
 * 地区选择网格内容
 */
internal class RegionSelectionGridContent(
    private val updatedRegionList: MutableState<List<RegionInfo>>,
    private val selectedRegionId: String?,
    private val initialSelectedRegionId: String?,
    private val onRegionSelect: Function1<String, Unit>
) : Function1<LazyGridScope, Unit> {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        val list = updatedRegionList.value
        val selectedId = selectedRegionId
        val initialId = initialSelectedRegionId
        val onSelect = onRegionSelect
        // Items match on clbKey. A null selectedId marks nothing as selected, and an item that is
        // both the initial and the current choice shows only as selected.
        lazyVerticalGrid.items(list) { rt ->
            val selected = rt.clbKey == selectedId
            // 仅在初始选中项已不是当前选中项时标记
            val initialSelected = initialId != null && rt.clbKey == initialId && rt.clbKey != selectedId
            // A click passes the item's clbKey, not its position.
            RegionGridItem(rt, selected, initialSelected, { onSelect(rt.clbKey) })
        }
    }
}
