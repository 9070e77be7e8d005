/*
 * Sealed base for image load outcomes. Every subtype exposes the executed request and a drawable
 * that may be null.
 */
package unnamed

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

sealed class ImageLoadResult {

    /**
     * 加载到的图像，可能为空。
     */
    abstract val drawable: Drawable?

    /**
     * 执行的 [ImageRequest]。
     */
    abstract val request: ImageRequest
}
