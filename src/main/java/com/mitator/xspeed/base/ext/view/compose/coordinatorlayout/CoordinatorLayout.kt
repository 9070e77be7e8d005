/*
 * Lays out a header above scrolling content and splits vertical scrolling between the two through
 * nested scrolling. An upward drag first reaches onPreScroll, which pushes the header up until
 * only headerHeight pixels remain; only what is left over reaches the content. A downward drag
 * reaches onPostScroll after the content, and it opens the header only when the content's
 * ScrollState is at 0. The measure pass writes the collapse limit into CoordinatorState and reads
 * the current offset from it to place both children. Each offset change therefore triggers a new
 * layout.
 */
package com.mitator.xspeed.base.ext.view.compose.coordinatorlayout

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * 折叠头部的状态：头部已向上收起的像素数
 */
@Stable
class CoordinatorState {
    /**
     * The header's upward offset in pixels, kept as a Float so sub-pixel drag deltas add up. The
     * connection keeps it within 0..maxCollapsePx, and the measure pass clamps it again when the
     * limit shrinks.
     */
    internal var collapsedPx by mutableFloatStateOf(0f)
    /**
     * Each measure pass sets this to the header height minus headerHeight, never below 0. It is 0
     * before the first layout, so until then no scroll is taken and isFullyCollapsed is false.
     */
    internal var maxCollapsePx by mutableIntStateOf(0)

    /** 头部已完全收起（只剩 headerHeight 高度） */
    val isFullyCollapsed: Boolean
        get() = maxCollapsePx > 0 && collapsedPx >= maxCollapsePx
}

/**
 * Keeps one CoordinatorState across the caller's recompositions. Passing the result in as state
 * lets code outside the layout read isFullyCollapsed.
 */
@Composable
fun rememberCoordinatorState(): CoordinatorState = remember { CoordinatorState() }

/**
 * 可折叠头部布局：内容向上滚动时先收起头部，头部收起到只剩 headerHeight 像素后再滚动内容；
 * 内容回到顶部后继续下拉会展开头部
 *
 * @param scrollState 内容自身的滚动状态，用于判断内容是否已回到顶部
 * @param headerContent 头部
 * @param headerHeight 头部收起后保留的高度 (px)，通常为覆盖在上方的标题栏高度
 * @param content 头部下方的内容
 */
@Composable
fun CoordinatorLayout(
    scrollState: () -> ScrollState,
    headerContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    state: CoordinatorState = rememberCoordinatorState(),
    headerHeight: Int = 0,
    content: @Composable () -> Unit
) {
    // Keyed on state, so the same connection object survives recompositions and is only rebuilt
    // for a new state. It calls the scrollState lambda it was created with when a scroll happens,
    // not during composition.
    val connection = remember(state) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // 向上滚动：先收起头部
                if (available.y < 0 && state.collapsedPx < state.maxCollapsePx) {
                    // Takes only as much of the upward delta as the header still has room for.
                    // Example: with max 200 and collapsed 150, available.y = -80 gives consumed
                    // 50. Returning -50 reports that use, and the content scrolls the remaining
                    // -30.
                    val consumed = (-available.y).coerceAtMost(state.maxCollapsePx - state.collapsedPx)
                    state.collapsedPx += consumed
                    return Offset(0f, -consumed)
                }
                return Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // 向下滚动且内容已到顶部：展开头部
                if (available.y > 0 && state.collapsedPx > 0 && scrollState().value == 0) {
                    // This runs after the content has taken its share, so available.y is the
                    // leftover at the top. Collapsed 120 with 50 left over opens the header to 70;
                    // 200 left over opens it by the full 120.
                    val expand = available.y.coerceAtMost(state.collapsedPx)
                    state.collapsedPx -= expand
                    return Offset(0f, expand)
                }
                return Offset.Zero
            }
        }
    }

    // Header and content are each wrapped in a Box so each is exactly one measurable. The measure
    // block relies on measurables[0] being the header and measurables[1] the content.
    Layout(
        content = {
            Box { headerContent() }
            Box { content() }
        },
        modifier = modifier.nestedScroll(connection)
    ) { measurables, constraints ->
        val looseConstraints = constraints.copy(minHeight = 0)
        // Dropping minHeight lets the header take its own wrapped height even when the parent
        // fixes the layout height.
        val headerPlaceable = measurables[0].measure(looseConstraints)
        // A 300 px header with headerHeight 100 can collapse by 200. A header shorter than
        // headerHeight gives 0, so nothing collapses.
        val maxCollapse = (headerPlaceable.height - headerHeight).coerceAtLeast(0)
        state.maxCollapsePx = maxCollapse
        // If the header shrank since the last pass, the stored offset is pulled back under the new
        // limit before it is used for placement.
        if (state.collapsedPx > maxCollapse) state.collapsedPx = maxCollapse.toFloat()
        val offset = state.collapsedPx.roundToInt()
        // With a bounded height the layout fills maxHeight. When the height is unbounded it is
        // exactly as tall as the header, and contentHeight below then equals the collapsed offset.
        val layoutHeight = if (constraints.hasBoundedHeight) constraints.maxHeight else headerPlaceable.height
        val contentTop = headerPlaceable.height - offset
        // Content gets the space below the header's visible bottom. Example: maxHeight 800, header
        // 300 and offset 120 give contentTop 180 and contentHeight 620.
        val contentHeight = (layoutHeight - contentTop).coerceAtLeast(0)
        val contentPlaceable = measurables[1].measure(
            Constraints(
                minWidth = looseConstraints.minWidth,
                maxWidth = looseConstraints.maxWidth,
                minHeight = 0,
                maxHeight = contentHeight
            )
        )
        val layoutWidth = maxOf(headerPlaceable.width, contentPlaceable.width)
        layout(layoutWidth, layoutHeight) {
            // Content is placed before the header, so the header draws over it. Its top lines up
            // with the header's visible bottom edge.
            contentPlaceable.placeRelative(0, contentTop)
            // Shifting the header up by the offset moves its top part above the layout's top edge.
            // When fully collapsed, only its lowest headerHeight pixels remain at the top.
            headerPlaceable.placeRelative(0, -offset)
        }
    }
}
