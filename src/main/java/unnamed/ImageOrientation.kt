/*
 * Pairs a flip flag with rotation degrees; DEFAULT is unflipped and unrotated.
 */
package unnamed

import kotlin.jvm.JvmField

class ImageOrientation(
    val isFlipped: Boolean,
    val rotationDegrees: Int
) {
    companion object {
        @JvmField
        val DEFAULT = ImageOrientation(false, 0)
    }
}
