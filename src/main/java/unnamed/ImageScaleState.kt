/*
 * Computes how a photo of a given size is scaled and offset inside a container to match an
 * ImageView ScaleType. updateScale resets the state, then fills per-axis scale factors, a single
 * summary scale and the translation of the scaled photo's top-left corner. Callers read all of
 * these afterwards from the public fields.
 */
package unnamed

import android.widget.ImageView.ScaleType
import kotlin.math.max

class ImageScaleState {

    /**
     * Offset of the scaled photo's top-left corner within the container; it is negative when the
     * photo overflows that axis.
     */
    var translateX: Float = 0.0f
    var translateY: Float = 0.0f
    /**
     * Per-axis factors that differ only under FIT_XY, where each axis fits its container side on
     * its own.
     */
    var scaleX: Float = 1.0f
    var scaleY: Float = 1.0f

    var scale: Float = 1.0f
    var fitWidth = false // true when scale is the width-based factor

    private fun reset() {
        translateX = 0.0f
        translateY = 0.0f
        scaleX = 1.0f
        scaleY = 1.0f
        scale = 1.0f
        fitWidth = false
    }

    fun updateScale(
        containerWidth: Float,
        containerHeight: Float,
        photoWidth: Float,
        photoHeight: Float,
        scaleType: ScaleType
    ) {
        // Zero sizes would divide by zero below. Returning before reset keeps the previous
        // placement in effect.
        if (containerWidth == 0f || containerHeight == 0f || photoWidth == 0f || photoHeight == 0f) {
            return
        }
        reset()

        val xs = (containerWidth - photoWidth) / 2
        val ys = (containerHeight - photoHeight) / 2

        val photoDispRatio = photoWidth / photoHeight
        val containerRatio = containerWidth / containerHeight

        // Fitting factors per axis. When both aspect ratios match, the two factors are equal, so
        // tie branches differ only in fitWidth.
        val scaleByHeight = containerHeight / photoHeight
        val scaleByWidth = containerWidth / photoWidth

        when (scaleType) {
            ScaleType.CENTER -> {
                translateX = xs
                translateY = ys
            }

            // Fills the container and crops. Example: a 1000x500 container and a 200x200 photo
            // give ratios 1 vs 2, so the width factor 5 wins and translateY = (500 - 1000) / 2 =
            // -250.
            ScaleType.CENTER_CROP -> {
                if (photoDispRatio > containerRatio) {
                    fitWidth = false
                    scale = scaleByHeight
                    scaleX = scaleByHeight
                    scaleY = scaleByHeight
                    translateX = (containerWidth - photoWidth * scaleX) / 2f
                } else {
                    fitWidth = true
                    scale = scaleByWidth
                    scaleX = scaleByWidth
                    scaleY = scaleByWidth
                    translateY = (containerHeight - photoHeight * scaleY) / 2f
                }
            }

            // A photo smaller on both sides stays unscaled and centred; otherwise the result
            // matches FIT_CENTER.
            ScaleType.CENTER_INSIDE -> if (photoWidth < containerWidth && photoHeight < containerHeight) {
                translateX = (containerWidth - photoWidth) / 2
                translateY = (containerHeight - photoHeight) / 2
            } else if (photoDispRatio > containerRatio) {
                fitWidth = true
                scale = scaleByWidth
                scaleX = scaleByWidth
                scaleY = scaleByWidth
                translateY = (containerHeight - photoHeight * scaleY) / 2f
            } else {
                fitWidth = false
                scale = scaleByHeight
                scaleX = scaleByHeight
                scaleY = scaleByHeight
                translateX = (containerWidth - photoWidth * scaleX) / 2f
            }

            // Fits the photo wholly inside. With the same 1000x500 container and 200x200 photo,
            // the height factor 2.5 applies and translateX = (1000 - 500) / 2 = 250.
            ScaleType.FIT_CENTER -> if (photoDispRatio > containerRatio) {
                fitWidth = true
                scale = scaleByWidth
                scaleX = scaleByWidth
                scaleY = scaleByWidth
                translateY = (containerHeight - photoHeight * scaleY) / 2f

            } else {
                fitWidth = false
                scale = scaleByHeight
                scaleX = scaleByHeight
                scaleY = scaleByHeight
                translateX = (containerWidth - photoWidth * scaleX) / 2f
            }

            // Same factor choice as FIT_CENTER but with no offset, so the photo sits at the
            // top-left.
            ScaleType.FIT_START -> if (photoDispRatio > containerRatio) {
                fitWidth = true
                scale = scaleByWidth
                scaleX = scaleByWidth
                scaleY = scaleByWidth
            } else {
                fitWidth = false
                scale = scaleByHeight
                scaleX = scaleByHeight
                scaleY = scaleByHeight
            }

            // The offset is the whole leftover space, pushing the photo to the bottom or right
            // edge.
            ScaleType.FIT_END -> if (photoDispRatio > containerRatio) {
                fitWidth = true
                scale = scaleByWidth
                scaleX = scaleByWidth
                scaleY = scaleByWidth
                translateY = containerHeight - photoHeight * scaleY
            } else {
                fitWidth = false
                scale = scaleByHeight
                scaleX = scaleByHeight
                scaleY = scaleByHeight
                translateX = containerWidth - photoWidth * scaleX
            }

            // Stretches each axis separately; scale reports the larger factor.
            ScaleType.FIT_XY -> {
                fitWidth = scaleByWidth > scaleByHeight
                scale = max(scaleByWidth, scaleByHeight)
                scaleX = scaleByWidth
                scaleY = scaleByHeight
            }

            else -> {
                // The only remaining ScaleType, MATRIX, falls back to fitting width with no
                // offset.
                fitWidth = true
                scale = scaleByWidth
                scaleX = scaleByWidth
                scaleY = scaleByWidth
            }
        }
    }
}
