/*
 * Layout callback for a country line row that records the row's offset within its parent into the
 * shared position map, keyed by the line's id. Each layout pass overwrites that row's entry.
 * Readers of the map therefore see the latest position, and because the map is snapshot state,
 * they recompose when it changes.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

internal class CountryClbLineOnPositioned(
    val posistionMap: SnapshotStateMap<String, Offset>,
    val clbInfo: CountryClbInfo,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The offset is relative to the row's direct parent layout, not to the window or the root.
        val offset = coordinates.positionInParent()
        // Lines with a null id are all stored under the empty-string key, so they overwrite one
        // another's entries.
        posistionMap[clbInfo.id.orEmpty()] = offset
    }
}
