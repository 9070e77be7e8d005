package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import unnamed.AccCountryLineInfo

/**
 * Layout callback that records a line item's position in its parent, keyed by clb id.
 */
internal class LineItemPositionReporter(
    private val positions: SnapshotStateMap<String, Offset>,
    private val lineInfo: AccCountryLineInfo
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Items with a null clb id share the empty-string key, so the last one laid out overwrites
        // the rest.
        positions[lineInfo.clbId ?: ""] = coordinates.positionInParent()
    }
}
