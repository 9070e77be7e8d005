/*
 * Holds the colors, sizes, text sizes and icon resource ids for an accelerate button as one
 * immutable value, with idle fields for its idle look and connected fields for its connected look.
 * Callers get the default look from empty() or the alternate look from preset(), and can change
 * single fields of either with copy().
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.intlmedia.IntlMediaResources

data class AccelerateButtonStyle(
    val idleGradientColors: List<Color> = listOf(Color(0xFF1F2533), Color(0xFF59637B)),
    val connectedGradientColors: List<Color> = listOf(Color(0xFF1F2533), Color(0xFF59637B)),
    val gradientAngle: Float = 90f,
    val progressColor: Color = Color(0xFF0CFAFF),
    val connectedProgressColor: Color = Color(0xFF0CF6FB),
    val outerBorderColor: Color = Color(0xFF171C27),
    val innerBorderColor: Color = Color(0xFF444D63),
    val idleTextColor: Color = Color.White,
    val connectedTextColor: Color = Color(0xFF0CF6FB),
    val buttonSize: Dp = 160.dp,
    val innerButtonSize: Dp = 144.dp,
    val statusTextSize: TextUnit = 16.sp,
    val durationTextSize: TextUnit = 10.sp,
    val idleIcon: Int = IntlMediaResources.drawable.ic_speed_on,
    val connectedIcon: Int = IntlMediaResources.drawable.ic_stop
) {
    companion object {
        /**
         * Same as calling the constructor with no arguments, so every field keeps its default
         * value.
         */
        fun empty(): AccelerateButtonStyle {
            return AccelerateButtonStyle()
        }

        /**
         * 预设样式
         */
        fun preset(): AccelerateButtonStyle {
            // Sets only some fields, so innerBorderColor, buttonSize (160 dp) and innerButtonSize
            // (144 dp) keep their defaults; connectedProgressColor is transparent and both icons
            // use the same resource.
            return AccelerateButtonStyle(
                idleGradientColors = listOf(
                    Color(0xFF8282FF),
                    Color(0xFF693EFE),
                    Color(0xFFCF42F2)
                ),
                connectedGradientColors = listOf(
                    Color(0xFFFF82A2),
                    Color(0xFFFE3E4B),
                    Color(0xFFFF548A)
                ),
                gradientAngle = 45f,
                progressColor = Color(0xFF0CFAFF),
                connectedProgressColor = Color.Transparent,
                outerBorderColor = Color(0xFF25223A),
                idleTextColor = Color.White,
                connectedTextColor = Color.White,
                statusTextSize = 12.sp,
                durationTextSize = 14.sp,
                idleIcon = IntlMediaResources.mipmap.ic_acc_media_power,
                connectedIcon = IntlMediaResources.mipmap.ic_acc_media_power
            )
        }
    }
}
