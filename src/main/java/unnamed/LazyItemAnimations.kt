package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import kotlin.ReplaceWith

/**
 * Static wrappers over LazyItemScope modifiers. The WithDefaults variants take a bit mask: each
 * set bit swaps that argument for its default value.
 */
internal object LazyItemAnimations {

    /**
     * Default animateItem behaviour: returns [modifier] unchanged.
     */
    @JvmStatic
    fun applyAnimateItem(
        scope: LazyItemScope,
        modifier: Modifier,
        fadeInSpec: FiniteAnimationSpec<Float>?,
        placementSpec: FiniteAnimationSpec<IntOffset>?,
        fadeOutSpec: FiniteAnimationSpec<Float>?
    ): Modifier {
        // The scope and all three specs are ignored, so this path adds no fade-in, placement or
        // fade-out animation.
        return modifier
    }

    /**
     * Animates only the placement of the item, without fading.
     */
    @Deprecated(
        "Use Modifier.animateItem() instead",
        ReplaceWith("Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null, placementSpec = animationSpec)")
    )
    /**
     * Deprecated and experimental, so callers must opt in to ExperimentalFoundationApi.
     */
    @ExperimentalFoundationApi
    @JvmStatic
    fun applyAnimateItemPlacement(
        scope: LazyItemScope,
        modifier: Modifier,
        animationSpec: FiniteAnimationSpec<IntOffset>
    ): Modifier {
        // Both fade specs are null, so only placement animates; the middle argument is the
        // placement spec.
        return with(scope) { modifier.animateItem(null, animationSpec, null) }
    }

    /** Forwards to [applyAnimateItem]. */
    @JvmStatic
    fun callAnimateItem(
        scope: LazyItemScope,
        modifier: Modifier,
        fadeInSpec: FiniteAnimationSpec<Float>?,
        placementSpec: FiniteAnimationSpec<IntOffset>?,
        fadeOutSpec: FiniteAnimationSpec<Float>?
    ): Modifier {
        return applyAnimateItem(scope, modifier, fadeInSpec, placementSpec, fadeOutSpec)
    }

    /** Forwards to [applyAnimateItemPlacement]. */
    @Suppress("DEPRECATION")
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun callAnimateItemPlacement(
        scope: LazyItemScope,
        modifier: Modifier,
        animationSpec: FiniteAnimationSpec<IntOffset>
    ): Modifier {
        return applyAnimateItemPlacement(scope, modifier, animationSpec)
    }

    /**
     * Calls animateItem, replacing each spec whose bit is set in [mask] by its default spring.
     * A non-null [marker] means a super call, which is not supported.
     */
    @JvmStatic
    fun animateItemWithDefaults(
        scope: LazyItemScope,
        modifier: Modifier,
        fadeInSpec: FiniteAnimationSpec<Float>?,
        placementSpec: FiniteAnimationSpec<IntOffset>?,
        fadeOutSpec: FiniteAnimationSpec<Float>?,
        mask: Int,
        marker: Any?
    ): Modifier {
        // This check runs before any spec is read, so a non-null marker throws even when the mask
        // is 0.
        if (marker != null) {
            throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: animateItem")
        }
        return with(scope) {
            // Bits are 1 for fadeInSpec, 2 for placementSpec and 4 for fadeOutSpec. For example,
            // mask 5 puts springs in place of both fades and keeps the given placementSpec.
            modifier.animateItem(
                if ((mask and 1) != 0) spring<Float>(stiffness = 400f) else fadeInSpec,
                if ((mask and 2) != 0) {
                    // Same stiffness of 400 as the fade springs, plus a visibility threshold typed
                    // for IntOffset.
                    spring<IntOffset>(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
                } else {
                    // A clear bit passes the caller's spec through unchanged, including null.
                    placementSpec
                },
                if ((mask and 4) != 0) spring<Float>(stiffness = 400f) else fadeOutSpec
            )
        }
    }

    /**
     * Calls animateItemPlacement, using the default spring when bit 1 of [mask] is set.
     * A non-null [marker] means a super call, which is not supported.
     */
    @Suppress("DEPRECATION")
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun animateItemPlacementWithDefaults(
        scope: LazyItemScope,
        modifier: Modifier,
        animationSpec: FiniteAnimationSpec<IntOffset>?,
        mask: Int,
        marker: Any?
    ): Modifier {
        if (marker != null) {
            throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: animateItemPlacement")
        }
        return with(scope) {
            modifier.animateItem(fadeInSpec = null, fadeOutSpec = null, placementSpec =
                if ((mask and 1) != 0) {
                    spring<IntOffset>(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
                } else {
                    // With bit 1 clear, animationSpec must be non-null; a null value throws
                    // NullPointerException here.
                    animationSpec!!
                }
            )
        }
    }

    /**
     * Calls fillParentMaxHeight, using a fraction of 1 when bit 1 of [mask] is set.
     * A non-null [marker] means a super call, which is not supported.
     */
    @JvmStatic
    fun fillParentMaxHeightWithDefaults(
        scope: LazyItemScope,
        modifier: Modifier,
        fraction: Float,
        mask: Int,
        marker: Any?
    ): Modifier {
        if (marker != null) {
            throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fillParentMaxHeight")
        }
        // For example, fraction 0.5 with mask 1 still fills the full parent height, while mask 0
        // fills half.
        return with(scope) { modifier.fillParentMaxHeight(if ((mask and 1) != 0) 1.0f else fraction) }
    }

    /**
     * Calls fillParentMaxSize, using a fraction of 1 when bit 1 of [mask] is set.
     * A non-null [marker] means a super call, which is not supported.
     */
    @JvmStatic
    fun fillParentMaxSizeWithDefaults(
        scope: LazyItemScope,
        modifier: Modifier,
        fraction: Float,
        mask: Int,
        marker: Any?
    ): Modifier {
        if (marker != null) {
            throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fillParentMaxSize")
        }
        // Only bit 1 is read; for example, mask 3 also gives fraction 1.
        return with(scope) { modifier.fillParentMaxSize(if ((mask and 1) != 0) 1.0f else fraction) }
    }

    /**
     * Calls fillParentMaxWidth, using a fraction of 1 when bit 1 of [mask] is set.
     * A non-null [marker] means a super call, which is not supported.
     */
    @JvmStatic
    fun fillParentMaxWidthWithDefaults(
        scope: LazyItemScope,
        modifier: Modifier,
        fraction: Float,
        mask: Int,
        marker: Any?
    ): Modifier {
        if (marker != null) {
            throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fillParentMaxWidth")
        }
        // Any fraction passes through unchecked when bit 1 is clear.
        return with(scope) { modifier.fillParentMaxWidth(if ((mask and 1) != 0) 1.0f else fraction) }
    }
}
