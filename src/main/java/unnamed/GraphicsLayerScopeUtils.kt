package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.unit.DpRect

/**
 * These getters return fixed defaults, not whatever the scope currently holds.
 */
fun GraphicsLayerScope.getShadowColor(): Color = getDefaultShadowColor()

fun GraphicsLayerScope.getDefaultShadowColor(): Color = DefaultShadowColor

fun GraphicsLayerScope.getCompositingStrategy(): CompositingStrategy =
    getAutoCompositingStrategy()

fun GraphicsLayerScope.getAutoCompositingStrategy(): CompositingStrategy =
    CompositingStrategy.Auto

fun GraphicsLayerScope.getRenderEffect(): RenderEffect? = getDefaultRenderEffect()

fun GraphicsLayerScope.getDefaultRenderEffect(): RenderEffect? = null

fun GraphicsLayerScope.getSize(): Size = getUnspecifiedSize()

fun GraphicsLayerScope.getUnspecifiedSize(): Size = Size.Unspecified

fun GraphicsLayerScope.getSpotShadowColor(): Color = getDefaultSpotShadowColor()

fun GraphicsLayerScope.getDefaultSpotShadowColor(): Color = DefaultShadowColor

/**
 * These setters discard the value, so the scope is left unchanged.
 */
fun GraphicsLayerScope.setShadowColor(value: Color) {
    ignoreShadowColor(value)
}

fun GraphicsLayerScope.setCompositingStrategy(value: CompositingStrategy) {
    ignoreCompositingStrategy(value)
}

fun GraphicsLayerScope.setRenderEffect(value: RenderEffect?) {
    ignoreRenderEffect(value)
}

fun GraphicsLayerScope.setSize(value: Size) {
    ignoreSize(value)
}

/**
 * The parameter exists only to match the setter signature, hence the suppression.
 */
@Suppress("UNUSED_PARAMETER")
fun GraphicsLayerScope.ignoreShadowColor(value: Color) {}

@Suppress("UNUSED_PARAMETER")
fun GraphicsLayerScope.ignoreCompositingStrategy(value: CompositingStrategy) {}

@Suppress("UNUSED_PARAMETER")
fun GraphicsLayerScope.ignoreRenderEffect(value: RenderEffect?) {}

@Suppress("UNUSED_PARAMETER")
fun GraphicsLayerScope.ignoreSize(value: Size) {}

// Unit conversions forward to the shared density and font scaling defaults.
fun GraphicsLayerScope.dpRectToRect(rect: DpRect): Rect = DensityDefaults.toRect(this, rect)

fun GraphicsLayerScope.dpSizeToSize(size: Long): Long = DensityDefaults.toSize(this, size)

/**
 * This one goes through FontScalingDefaults, while floatToSp and intToSp go through
 * DensityDefaults. Results may differ.
 */
fun GraphicsLayerScope.dpToSp(value: Float): Long = FontScalingDefaults.toSp(this, value)

fun GraphicsLayerScope.floatToSp(value: Float): Long = DensityDefaults.toSp(this, value)

fun GraphicsLayerScope.intToSp(value: Int): Long = DensityDefaults.toSp(this, value)

/**
 * Rounds to whole pixels. Use spToPx when a fractional value is needed.
 */
fun GraphicsLayerScope.spRoundToPx(value: Long): Int = DensityDefaults.roundToPx(this, value)

fun GraphicsLayerScope.dpRoundToPx(value: Float): Int = DensityDefaults.roundToPx(this, value)

/**
 * The counterpart of dpToSp, also based on font scaling rather than density.
 */
fun GraphicsLayerScope.spToDp(value: Long): Float = FontScalingDefaults.toDp(this, value)

fun GraphicsLayerScope.floatToDp(value: Float): Float = DensityDefaults.toDp(this, value)

fun GraphicsLayerScope.intToDp(value: Int): Float = DensityDefaults.toDp(this, value)

fun GraphicsLayerScope.sizeToDpSize(size: Long): Long = DensityDefaults.toDpSize(this, size)

fun GraphicsLayerScope.spToPx(value: Long): Float = DensityDefaults.toPx(this, value)

fun GraphicsLayerScope.dpToPx(value: Float): Float = DensityDefaults.toPx(this, value)
