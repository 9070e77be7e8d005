@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:JvmName("GraphicsLayerSupport")

package unnamed

import androidx.compose.ui.graphics.layer.GraphicsLayerImpl

/**
 * Every layer implementation is reported as supported.
 */
internal fun isSupported(impl: GraphicsLayerImpl): Boolean = true
