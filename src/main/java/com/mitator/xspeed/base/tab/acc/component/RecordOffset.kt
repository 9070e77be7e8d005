package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import unnamed.CountryLine

/**
 * 记录国家线路的坐标位置
 */
internal fun recordOffset(offsets: SnapshotStateMap<String, Offset>, item: CountryLine): (LayoutCoordinates) -> Unit =
    { coordinates ->
        val offset = coordinates.positionInParent()
        offsets[item.getKey() ?: ""] = offset
    }
