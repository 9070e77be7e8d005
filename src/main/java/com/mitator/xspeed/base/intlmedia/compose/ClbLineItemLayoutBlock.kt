/*
 * A placement block that either places the measured child at the origin or slides it left as
 * progress advances. When sliding, the travel distance is the child's width minus the container's
 * width. Because progress.value is read during placement, a change to it re-runs placement.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Placeable

internal class ClbLineItemLayoutBlock(
    private val offsetEnabled: Boolean,
    private val containerWidth: Int,
    private val placeableWidth: Int,
    private val placeable: Placeable,
    private val progress: State<Float>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(layout: Placeable.PlacementScope) {
        if (this.offsetEnabled) {
            val maxTravel = (this.placeableWidth - this.containerWidth).toFloat()
            val progress = this.progress.value

            // Holds still for the first and last 15% of the progress and slides left in between
            val offsetX =
                when {
                    progress <= 0.15f -> 0f
                    progress >= 0.85f -> -maxTravel
                    else -> {
                        // The middle 70% of progress is remapped to 0..1. For example, progress
                        // 0.5 gives (0.5 − 0.15) / 0.7 = 0.5, so with a maxTravel of 200 the child
                        // sits at x = −100.
                        val scrollPhase = (progress - 0.15f) / 0.7f
                        -(maxTravel * scrollPhase)
                    }
                }

            // toInt truncates toward zero, so partial pixels are dropped.
            with(layout) { placeable.placeRelative(offsetX.toInt(), 0) }
        } else {
            with(layout) { placeable.placeRelative(x = 0, y = 0) }
        }
    }
}
