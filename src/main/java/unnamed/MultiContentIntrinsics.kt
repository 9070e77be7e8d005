/*
 * Computes the min and max intrinsic widths and heights of a MultiContentMeasurePolicy by running
 * its own measure pass over wrapped children. Each function wraps every measurable in every
 * content list in a DefaultIntrinsicMeasurable that answers measurement with the chosen min or max
 * intrinsic size along one axis. It bounds the other axis with the given size and returns the
 * matching dimension of the layout result. The file-level suppression gives access to Compose
 * layout classes that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints

object MultiContentIntrinsics {
    /**
     * The nested map keeps the outer list's shape, one inner list per content slot, so the policy
     * sees the same grouping it gets in a real measure pass.
     */
    fun IntrinsicMeasureScope.maxIntrinsicHeight(
        multiContentMeasurePolicy: MultiContentMeasurePolicy,
        measurables: List<List<IntrinsicMeasurable>>,
        width: Int
    ): Int =
        with(multiContentMeasurePolicy) {
            // IntrinsicsMeasureScope wraps the receiver with its layout direction so measure can
            // build a result; only that result's height is returned, for a child width capped at
            // width.
            IntrinsicsMeasureScope(this@maxIntrinsicHeight, layoutDirection).measure(
            measurables.map { row ->
                row.map { measurable ->
                    DefaultIntrinsicMeasurable(
                        measurable,
                        IntrinsicMinMax.Max,
                        IntrinsicWidthHeight.Height
                    )
                }
            },
            Constraints(maxWidth = width)
        ).height }

    /**
     * Mirrors maxIntrinsicHeight with the axes swapped: height caps the constraints and the
     * result's width is returned.
     */
    fun IntrinsicMeasureScope.maxIntrinsicWidth(
        multiContentMeasurePolicy: MultiContentMeasurePolicy,
        measurables: List<List<IntrinsicMeasurable>>,
        height: Int
    ): Int =
        with(multiContentMeasurePolicy) {
            // Children answer with their max intrinsic width for the given height, so the policy
            // lays out with its widest natural children.
            IntrinsicsMeasureScope(this@maxIntrinsicWidth, layoutDirection).measure(
            measurables.map { row ->
                row.map { measurable ->
                    DefaultIntrinsicMeasurable(
                        measurable,
                        IntrinsicMinMax.Max,
                        IntrinsicWidthHeight.Width
                    )
                }
            },
            Constraints(maxHeight = height)
        ).width }

    /**
     * Like maxIntrinsicHeight but with IntrinsicMinMax.Min, giving the smallest height the policy
     * needs at this width.
     */
    fun IntrinsicMeasureScope.minIntrinsicHeight(
        multiContentMeasurePolicy: MultiContentMeasurePolicy,
        measurables: List<List<IntrinsicMeasurable>>,
        width: Int
    ): Int =
        with(multiContentMeasurePolicy) {
            IntrinsicsMeasureScope(this@minIntrinsicHeight, layoutDirection).measure(
            measurables.map { row ->
                row.map { measurable ->
                    DefaultIntrinsicMeasurable(
                        measurable,
                        IntrinsicMinMax.Min,
                        IntrinsicWidthHeight.Height
                    )
                }
            },
            Constraints(maxWidth = width)
        ).height }

    /**
     * Like minIntrinsicHeight with the axes swapped, returning the narrowest width the policy
     * needs at this height.
     */
    fun IntrinsicMeasureScope.minIntrinsicWidth(
        multiContentMeasurePolicy: MultiContentMeasurePolicy,
        measurables: List<List<IntrinsicMeasurable>>,
        height: Int
    ): Int =
        with(multiContentMeasurePolicy) {
            IntrinsicsMeasureScope(this@minIntrinsicWidth, layoutDirection).measure(
            measurables.map { row ->
                row.map { measurable ->
                    DefaultIntrinsicMeasurable(
                        measurable,
                        IntrinsicMinMax.Min,
                        IntrinsicWidthHeight.Width
                    )
                }
            },
            Constraints(maxHeight = height)
        ).width }
}
