/*
 * Two stateless tab composables that draw a single-line, centered title and, only while selected
 * is true, an indicator beneath it. The caller owns the selection: it passes selected in and
 * receives taps through onClick, then recomposes each tab with the new flag. Selection also
 * switches text color and font size, so a tab's size changes when it becomes selected. The first
 * variant draws a solid Divider and the second a rounded bar with a horizontal gradient.
 */
package com.mitator.xspeed.base.ext.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 纯文本选项卡：带指示线
 *
 */
@Composable
fun CommonTabLayout(
    tabTitle: String,
    selected: Boolean,
    onClick: () -> Unit,
    selectedTextColor: Color = Color.White,
    unselectedTextColor: Color = Color(0xB3FFFFFF),
    selectedFontSize: TextUnit = 18.sp,
    unselectedFontSize: TextUnit = 16.sp,
    indicatorColor: Color = Color(0xFF00B6BA),
) {
    // clickable is on the whole Column, so taps on the title and on the underline both reach
    // onClick. The Column wraps its content, so the tap area is only as large as the text plus the
    // indicator.
    Column(
        modifier = Modifier
            .clickable(onClick = { onClick() }),  // ✅ 这里绑定 onClick
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 选中与未选中使用不同的文字颜色和字号
        Text(
            text = tabTitle,
            color = if (selected) selectedTextColor else unselectedTextColor,
            fontSize = if (selected) selectedFontSize else unselectedFontSize,
            textAlign = TextAlign.Center,
            maxLines = 1
        )

        // 选中效果：在底部显示一个小下划线
        if (selected) {
            // The Divider is composed only while selected, so a selected tab is 3dp taller than an
            // unselected one, and with Arrangement.Top that extra height is added below the title.
            // CenterHorizontally puts the 24dp line under the middle of the title at any title
            // width.
            Divider(
                modifier = Modifier
                    .width(24.dp),  // 设置下划线的宽度
                color = indicatorColor,  // 下划线的颜色
                thickness = 3.dp         // 下划线的厚度
            )
        }
    }
}


/**
 * 纯文本选项卡：带渐变指示条
 */
@Composable
fun CommonTabLayoutGradient(
    tabTitle: String,
    selected: Boolean,
    onClick: () -> Unit,
    selectedTextColor: Color = Color.White,
    unselectedTextColor: Color = Color(0xB3FFFFFF),
    selectedFontSize: TextUnit = 18.sp,
    unselectedFontSize: TextUnit = 16.sp,
    gradientColors: List<Color> = listOf(Color(0xFF8E68FF), Color(0xFFC8CCFF)),
    indicatorWidth: Dp = 24.dp,
    indicatorHeight: Dp = 3.dp,
    indicatorCornerRadius: Dp = 12.dp,
) {
    // Same layout and tap area as CommonTabLayout; only the indicator differs.
    Column(
        modifier = Modifier.clickable(onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tab 文字
        Text(
            text = tabTitle,
            color = if (selected) selectedTextColor else unselectedTextColor,
            fontSize = if (selected) selectedFontSize else unselectedFontSize,
            textAlign = TextAlign.Center,
            maxLines = 1
        )

        // clip runs before background, so the gradient is painted only inside the rounded shape.
        // With the defaults, the 12dp radius is more than half the 3dp height, so the ends come
        // out fully round.
        if (selected) {
            // 渐变指示条
            Box(
                modifier = Modifier
                    .width(indicatorWidth)
                    .height(indicatorHeight)
                    .clip(RoundedCornerShape(indicatorCornerRadius))
                    .background(
                        brush = Brush.horizontalGradient(colors = gradientColors)
                    )
            )
        }
    }
}
