/*
 * Bridges the old placement-only staggered-grid item animation to the animateItem API. It must be
 * called inside a LazyStaggeredGridItemScope.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import kotlin.ReplaceWith

/**
 * Placement-only item animation, forwarded to [LazyStaggeredGridItemScope.animateItem]
 * with the fade-in and fade-out specs disabled.
 */
@ExperimentalFoundationApi
@Deprecated(
    "Use Modifier.animateItem() instead",
    ReplaceWith("Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null, placementSpec = animationSpec)")
)
fun LazyStaggeredGridItemScope.animateItemCompat(
    modifier: Modifier,
    animationSpec: FiniteAnimationSpec<IntOffset>
): Modifier {
    // The positional order is fadeInSpec, placementSpec, fadeOutSpec, so animationSpec fills the
    // middle placement slot and the result chains onto modifier.
    return modifier.animateItem(null, animationSpec, null)
}
