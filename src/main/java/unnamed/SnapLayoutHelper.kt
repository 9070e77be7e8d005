/*
 * Static snap-target helper that ignores the provider and velocity and returns the proposed offset
 * unchanged.
 */
package unnamed

import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider

class SnapLayoutHelper {
    companion object {
        @JvmStatic
        fun targetOffset(
            snapLayoutInfoProvider: SnapLayoutInfoProvider,
            velocity: Float,
            proposeOffset: Float
        ): Float {
            return proposeOffset
        }
    }
}
