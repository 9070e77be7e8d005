@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.BringIntoViewSpec

/**
 * Accessor to BringIntoViewSpec.Companion internal elements.
 */
object BringIntoViewHelper {
    /**
     * Calculate scroll distance using the internal defaultCalculateScrollDistance.
     */
    @JvmStatic
    fun calculateScrollDistance(
        spec: BringIntoViewSpec,
        offset: Float,
        size: Float,
        containerSize: Float
    ): Float {

        // The spec argument is ignored, so the result is always the companion's default
        // calculation, whatever spec is passed.
        return BringIntoViewSpec.Companion.defaultCalculateScrollDistance(offset, size, containerSize)
    }

    /**
     * Get the default scroll animation spec.
     */
    @JvmStatic
    fun defaultScrollAnimationSpec(spec: BringIntoViewSpec): AnimationSpec<Float> {
        // The spec is ignored here too. These internal members are reachable only through the
        // file-level suppression.
        return BringIntoViewSpec.Companion.DefaultScrollAnimationSpec
    }
}
