/*
 * Bundles a tab's colors, sizes, text and icon settings, and turns the border and
 * selected-background settings into horizontal-gradient brushes. Each brush uses its gradient list
 * when that list is non-null and non-empty; otherwise it repeats the single color, so callers get
 * a Brush either way.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 通用tab样式
 */
data class ServiceTypeTabStyle(
    // 边框颜色（颜色1 或 渐变色列表）
    val borderColor: Color = Color(0xFF0FC0C4),  // 蓝色边框
    val borderGradientColors: List<Color>? = null,  // 如果提供，使用渐变边框

    // 选中背景色（颜色1 或 渐变色列表）
    val selectedBgColor: Color = Color(0xFF0FC0C4),  // 蓝色选中背景
    val selectedBgGradientColors: List<Color>? = null,  // 如果提供，使用渐变背景（如紫色渐变）

    // 未选背景色
    val unselectedBgColor: Color = Color.Transparent,

    // 圆角
    val cornerRadius: Dp = 8.dp,

    // 边框宽度
    val borderWidth: Dp = 2.dp,

    // Tab尺寸
    val tabWidth: Dp = 224.dp,
    val tabHeight: Dp = 38.dp,
    val horizontalPadding: Dp = 76.dp,  // 内边距

    // 文字颜色
    val selectedTextColor: Color = Color.White,
    val unselectedTextColor: Color = Color(0xB3FFFFFF),  // 半透明白色文字

    // 字体大小
    val fontSize: TextUnit = 16.sp,

    // Icon大小
    val iconSize: Dp = 22.dp,

    // 未选状态是否显示边框
    val showUnselectedBorder: Boolean = false,
) {
    /**
     * The purple preset changes only the colors, the corner radius (47dp) and the border width
     * (1dp). Tab size, padding, text colors, font size, icon size and the unselected-border flag
     * keep their constructor defaults.
     */
    companion object {
        /**
         * 创建默认样式
         */
        fun default(): ServiceTypeTabStyle {
            return ServiceTypeTabStyle()
        }

        /**
         * 创建紫色样式
         */
        fun purple(): ServiceTypeTabStyle {
            // Both gradient lists here are non-empty, so the brushes never use borderColor or
            // selectedBgColor. The brushes paint the two-color gradients instead of the solid
            // 0xFF8B5CF6.
            return ServiceTypeTabStyle(
                borderColor = Color(0xFF693EFE),
                borderGradientColors = listOf(
                    Color(0xFF693EFE),
                    Color(0xFFCF42F2)
                ),  // 紫色渐变边框
                selectedBgColor = Color(0xFF8B5CF6),
                selectedBgGradientColors = listOf(
                    Color(0xFF693EFE),
                    Color(0xFFCF42F2)
                ),  // 紫色渐变背景
                unselectedBgColor = Color.Transparent,
                cornerRadius = 47.dp,
                borderWidth = 1.dp,
            )
        }
    }

    fun getBorderBrush(): Brush {
        // An empty list falls back the same way as null. The fallback lists one color twice, so
        // both gradient stops match and the result paints flat.
        return if (borderGradientColors != null && borderGradientColors.isNotEmpty()) {
            Brush.horizontalGradient(borderGradientColors)
        } else {
            // 纯色边框使用渐变（双色）
            Brush.horizontalGradient(listOf(borderColor, borderColor))
        }
    }

    /**
     * Same rule as the border brush: the gradient list if it is non-empty, else selectedBgColor
     * repeated.
     */
    fun getSelectedBgBrush(): Brush {
        return if (selectedBgGradientColors != null && selectedBgGradientColors.isNotEmpty()) {
            Brush.horizontalGradient(selectedBgGradientColors)
        } else {
            // 纯色背景使用渐变（双色）
            Brush.horizontalGradient(listOf(selectedBgColor, selectedBgColor))
        }
    }
}
