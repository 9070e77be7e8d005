/*
 * Adds extension helpers to Compose's FloatAnimationSpec. They convert the spec to a vectorized
 * spec over one-dimensional vectors and read the velocity it reaches at the end of its run. The
 * Compat variants forward unchanged to the plain ones.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedAnimationSpec
import androidx.compose.animation.core.VectorizedFloatAnimationSpec

fun FloatAnimationSpec.vectorize(converter: TwoWayConverter<Float, AnimationVector1D>): VectorizedAnimationSpec<AnimationVector1D> =
    vectorize(converter)

/**
 * Asks the spec for its total duration under these inputs, then samples velocity at that time, so
 * the result is the end velocity.
 */
fun FloatAnimationSpec.getVelocity(
    startValue: Float,
    endValue: Float,
    startVelocity: Float,
): Float = getVelocityFromNanos(getDurationNanos(startValue, endValue, startVelocity), startValue, endValue,
    startVelocity)

fun FloatAnimationSpec.getVelocityCompat(
    startValue: Float,
    endValue: Float,
    startVelocity: Float,
): Float = getVelocity(startValue, endValue, startVelocity)

/**
 * Creates a [VectorizedFloatAnimationSpec] from a [FloatAnimationSpec].
 */
fun FloatAnimationSpec.toVectorizedFloat(converter: TwoWayConverter<Float, AnimationVector1D>): VectorizedFloatAnimationSpec<AnimationVector1D> =
    VectorizedFloatAnimationSpec(this)
fun FloatAnimationSpec.toVectorizedFloatCompat(
    converter: TwoWayConverter<Float, AnimationVector1D>,
): VectorizedFloatAnimationSpec<AnimationVector1D> = toVectorizedFloat(converter)
