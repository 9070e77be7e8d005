/*
 * Layout callback that stores each line item's position within its parent in a shared snapshot
 * map, keyed by the line's key.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

import unnamed.AccCountryLineInfo

/**
 * 用于记录 CLB 项位置的 LayoutCoordinates 回调类
 */
internal class ClbPositionRecorder(
    private val positionClbMap: SnapshotStateMap<String, Offset>,
    private val clbInfo: AccCountryLineInfo
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val posInfo = coordinates.positionInParent()
        // Each layout pass overwrites the entry. Lines with a null key all share the empty-string
        // entry, so the one laid out last wins.
        positionClbMap[clbInfo.key ?: ""] = posInfo
    }
}
