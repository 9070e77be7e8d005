/*
 * Builds rounded and stroked backgrounds for Views, and the set* functions apply them. Every
 * drawable comes from createStateDrawable or createGradientColorStrokeDrawable, which wrap one
 * GradientDrawable in a StateListDrawable. Helpers that take dp convert through DensityUtils and
 * then call createColorStrokeDrawable. That function falls back to the View's current
 * ColorDrawable color when no color is given.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View

/**
 * DensityUtils takes the dp value as a Float, and its result is used as a pixel count.
 */
private fun dp2px(context: Context, dp: Int): Int = DensityUtils.dp2px(context, dp.toFloat())

/**
 * 设置圆角
 */
fun View.createCornerDrawable(cornerRadius: Int): Drawable {
    // Passes a null color, so the View's own solid color is kept, and a stroke width of 0.
    return createColorCornerDrawable(null, cornerRadius)
}

fun View.createColorCornerDrawable(color: Int?, cornerRadius: Int): Drawable {
    return createDpDrawable(color, cornerRadius, 0, 0)
}

fun View.createColorStrokeDrawable(
    color: Int?,
    pxOfCornerRadius: Float,
    pxOfStrokeWidth: Int,
    strokeColor: Int
): Drawable {
    var bgColor: Int? = color
    // Only a ColorDrawable's color is reused. Any other background leaves bgColor null, and the
    // shape then gets no fill color.
    if (bgColor == null && getBackground() is ColorDrawable) {
        bgColor = (getBackground() as ColorDrawable).getColor()
    }
    return createStateDrawable(bgColor, pxOfCornerRadius, pxOfStrokeWidth, strokeColor)
}

fun View.createDpDrawable(
    color: Int?,
    dpOfCornerRadius: Int, dpOfStrokeWidth: Int, strokeColor: Int
): Drawable {
    // The radius is converted to Float pixels and the stroke width to Int pixels before the
    // pixel-based builder is called.
    return createColorStrokeDrawable(
        color,
        dp2px(getContext(), dpOfCornerRadius).toFloat(), dp2px(getContext(), dpOfStrokeWidth),
        strokeColor
    )
}

/**
 * 设置边框border
 */
fun View.createStrokeDrawable(strokeWidth: Int, strokeColor: Int): Drawable {
    // Uses a corner radius of 0, which gives square corners.
    return createCornerStrokeDrawable(0, strokeWidth, strokeColor)
}

fun View.createCornerStrokeDrawable(
    cornerRadius: Int,
    strokeWidth: Int, strokeColor: Int
): Drawable {
    return createDpDrawable(null, cornerRadius, strokeWidth, strokeColor)
}

/**
 * Works without a View, so a null color never falls back to an existing background and simply
 * leaves the fill unset.
 */
fun createDpDrawableForContext(
    context: Context, color: Int?,
    dpOfCornerRadius: Int,
    dpOfStrokeWidth: Int, strokeColor: Int
): Drawable {
    return createStateDrawable(
        color, dp2px(context, dpOfCornerRadius).toFloat(),
        dp2px(context, dpOfStrokeWidth), strokeColor
    )
}

/**
 * The fill is set only for a non-null color, while the stroke is always set, with width 0 when
 * none is given. Both state entries share one GradientDrawable, so pressed and unpressed look the
 * same.
 */
fun createStateDrawable(
    color: Int?, pxOfCornerRadius: Float,
    pxOfStrokeWidth: Int, strokeColor: Int
): Drawable {
    val normal = GradientDrawable()
    if (color != null) {
        normal.setColor(color)
    }
    normal.setCornerRadius(pxOfCornerRadius)
    normal.setStroke(pxOfStrokeWidth, strokeColor)
    val stateListDrawable = StateListDrawable()
    // The shape is registered for the not-pressed state and as the default for any other state.
    stateListDrawable.addState(intArrayOf(-android.R.attr.state_pressed), normal)
    // The empty state set matches any state. Because StateListDrawable picks the first match, this
    // entry covers the pressed state that the first entry excludes.
    stateListDrawable.addState(intArrayOf(), normal)
    return stateListDrawable
}

/**
 * Same state wrapping as createStateDrawable, but the fill is a gradient of colors along
 * orientation instead of one solid color.
 */
fun createGradientColorStrokeDrawable(
    colors: IntArray, orientation: GradientDrawable.Orientation,
    pxOfCornerRadius: Float,
    pxOfStrokeWidth: Int, strokeColor: Int
): Drawable {
    val normal = GradientDrawable()
    normal.setColors(colors)
    normal.setOrientation(orientation)
    normal.setCornerRadius(pxOfCornerRadius)
    normal.setStroke(pxOfStrokeWidth, strokeColor)
    val stateListDrawable = StateListDrawable()
    stateListDrawable.addState(intArrayOf(-android.R.attr.state_pressed), normal)
    stateListDrawable.addState(intArrayOf(), normal)
    return stateListDrawable
}

/**
 * 基础颜色，圆角度
 */
fun View.setCornerBackground(pxOfCornerRadius: Int) {
    // The radius goes through createDpDrawable, so it is converted from dp to pixels.
    setBackground(createCornerDrawable(pxOfCornerRadius))
}

fun View.setColorBackground(
    color: Int?, cornerRadius: Int
) {
    setBackground(
        createColorCornerDrawable(
            color, cornerRadius
        )
    )
}

/**
 * 基础用法，颜色，边框、圆角度可配置
 *
 * @param color 背景色，若null则保留自己原有背景色
 */
fun View.setColorStrokeBackground(
    color: Int?, pxOfCornerRadius: Float,
    pxOfStrokeWidth: Int, strokeColor: Int
) {
    setBackground(
        createColorStrokeDrawable(
            color,
            pxOfCornerRadius, pxOfStrokeWidth, strokeColor
        )
    )
}

/**
 * Corner radius and stroke width are both given in dp.
 */
fun View.setDpBackground(
    color: Int?, cornerRadius: Int,
    strokeWidth: Int, strokeColor: Int
) {
    setBackground(
        createDpDrawable(
            color,
            cornerRadius, strokeWidth, strokeColor
        )
    )
}

/**
 * 设置边框border
 */
fun View.setStrokeBackground(pxOfStrokeWidth: Int, strokeColor: Int) {
    // The stroke width is converted from dp to pixels, and the corners stay square.
    setBackground(
        createStrokeDrawable(
            pxOfStrokeWidth, strokeColor
        )
    )
}

/**
 * 设置圆角、边框border
 */
fun View.setCornerStrokeBackground(
    pxOfCornerRadius: Int, pxOfStrokeWidth: Int,
    strokeColor: Int
) {
    // Both values go through createDpDrawable, so they are converted from dp to pixels.
    setBackground(
        createCornerStrokeDrawable(
            pxOfCornerRadius,
            pxOfStrokeWidth, strokeColor
        )
    )
}
