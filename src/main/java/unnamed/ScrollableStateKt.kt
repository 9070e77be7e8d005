/*
 * Extensions on ScrollableState that return constants no matter what the state holds. Both scroll
 * directions report true, and scroll-in-progress and animating report false. The delegate
 * functions just forward to those constants. scroll runs a block at MutatePriority.Default.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState

/**
 * Constant result; the receiver's real scroll bounds are never read.
 */
internal fun ScrollableState.canScrollForward() = true

internal fun ScrollableState.canScrollBackward() = true

internal fun ScrollableState.isScrollInProgress() = false

internal fun ScrollableState.isAnimating() = false

internal fun ScrollableState.delegateCanScrollForward() = canScrollForward()

internal fun ScrollableState.delegateCanScrollBackward() = canScrollBackward()

internal fun ScrollableState.delegateIsScrollInProgress() = isScrollInProgress()

internal fun ScrollableState.delegateIsAnimating() = isAnimating()

/**
 * Scroll with default priority. Has same functionality as [ScrollableState.scroll]
 */
suspend fun ScrollableState.scroll(
    block: suspend ScrollScope.() -> Unit
) = scroll(MutatePriority.Default, block)
