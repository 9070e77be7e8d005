/*
 * Provides extension helpers on GraphicsLayerScope in two groups. The getters never read the
 * scope: each returns a fixed default. Both shadow colors get the default shadow color,
 * compositing is Auto, the render effect is null and the size is unspecified. Each setter hands
 * its value to an empty ignore function, so writes have no effect. The conversion helpers use the
 * scope as its Density, passing Dp as a Float and Sp, DpSize and Size as their packed Long values.
 * The file-level suppression lets the code reach the internal Long constructors and packedValue of
 * these value classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit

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

@Suppress("UNUSED_PARAMETER")
fun GraphicsLayerScope.ignoreShadowColor(value: Color) {}

@Suppress("UNUSED_PARAMETER")
fun GraphicsLayerScope.ignoreCompositingStrategy(value: CompositingStrategy) {}

@Suppress("UNUSED_PARAMETER")
fun GraphicsLayerScope.ignoreRenderEffect(value: RenderEffect?) {}

@Suppress("UNUSED_PARAMETER")
fun GraphicsLayerScope.ignoreSize(value: Size) {}

// Unit conversions go through the scope's Density and FontScaling.
fun GraphicsLayerScope.dpRectToRect(rect: DpRect): Rect = rect.toRect()

/**
 * Unpacks a DpSize, converts both dimensions to pixels and repacks the result as a Size;
 * sizeToDpSize goes the other way.
 */
fun GraphicsLayerScope.dpSizeToSize(size: Long): Long = DpSize(size).toSize().packedValue

/**
 * This one converts a Dp value, while floatToSp and intToSp convert pixels. Results may differ.
 */
fun GraphicsLayerScope.dpToSp(value: Float): Long = Dp(value).toSp().packedValue

/**
 * The Float is taken as pixels, so at density 2 and font scale 1, 20f becomes a packed 10 sp.
 */
fun GraphicsLayerScope.floatToSp(value: Float): Long = value.toSp().packedValue

fun GraphicsLayerScope.intToSp(value: Int): Long = value.toSp().packedValue

fun GraphicsLayerScope.spRoundToPx(value: Long): Int = TextUnit(value).roundToPx()

/**
 * Rounds after scaling: 1.5 dp at density 2.5 is 3.75 px, returned as 4.
 */
fun GraphicsLayerScope.dpRoundToPx(value: Float): Int = Dp(value).roundToPx()

fun GraphicsLayerScope.spToDp(value: Long): Float = TextUnit(value).toDp().value

fun GraphicsLayerScope.floatToDp(value: Float): Float = value.toDp().value

/**
 * The Int is taken as pixels: 3 at density 2 gives 1.5 dp.
 */
fun GraphicsLayerScope.intToDp(value: Int): Float = value.toDp().value

fun GraphicsLayerScope.sizeToDpSize(size: Long): Long = Size(size).toDpSize().packedValue

fun GraphicsLayerScope.spToPx(value: Long): Float = TextUnit(value).toPx()

fun GraphicsLayerScope.dpToPx(value: Float): Float = Dp(value).toPx()
