/*
 * Pill-shaped buttons, each built from a Box, a Modifier chain and a Text, with a horizontal
 * gradient made from startColor and endColor. GradientBorderButton paints the gradient as a border
 * around a flat background, while GradientButton and GradientButtonWithIcon use it as the fill
 * behind white text. The caller's modifier comes first in each chain, so any size or padding it
 * sets applies outside the shape, border and tap area. The enabled flag only turns click handling
 * on or off; the colors stay the same.
 */
package com.mitator.xspeed.base.ext.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.R

/**
 * 次要工具按钮
 * 圆角，透明背景，白色文字，渐变边框
 * @param text 按钮文字
 * @param startColor 渐变起始颜色
 * @param endColor 渐变结束颜色
 * @param onClick 点击回调
 * @param modifier 自定义修饰符
 * @param fontSize 文字大小(默认14sp)
 * @param textColor 文字颜色(默认白色)
 * @param backgroundColor 背景颜色(默认透明)
 * @param borderWidth 边框宽度(默认1dp)
 * @param enabled 是否启用(默认true)
 */
@Composable
fun GradientBorderButton(
    text: String,
    startColor: Color,
    endColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontSize: Int = 14,
    textColor: Color = Color.White,
    backgroundColor: Color = Color.Transparent,
    borderWidth: Dp = 1.dp,
    enabled: Boolean = true
) {
    // RoundedCornerShape(50) is a percentage, so each corner radius is half the shorter side. In
    // the 100dp by 32dp preview that is 16dp, which gives a full pill.
    val shape = RoundedCornerShape(50)
    val gradientBrush = Brush.horizontalGradient(
        colors = listOf(startColor, endColor)
    )

    // Order matters here. Clipping first keeps the background and the click ripple inside the
    // pill, and the border is drawn over the background in the same shape. No size is set, so the
    // caller's modifier or the text decides it.
    val finalModifier = modifier

        .clip(shape)
        .background(backgroundColor)
        .border(
            width = borderWidth,
            brush = gradientBrush,
            shape = shape
        )
        .clickable(enabled = enabled, onClick = onClick)

    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.Center
    ) {
        // fontSize is an Int count of sp and is converted here.
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Medium,

        )
    }
}

@Preview
@Composable
private fun GradientBorderButtonPreview() {
    val modifier = Modifier.width(100.dp).height(32.dp)
    GradientBorderButton(
        text = "00:23:45",
        startColor = Color(0xFFB07AFF),
        endColor = Color(0xFF6C5CE7),
        onClick = {},
        modifier = modifier
    )
}

/**
 * 渐变按钮
 * @param text 按钮文字内容
 * @param startColor 渐变起始颜色
 * @param endColor 渐变结束颜色
 * @param onClick 点击回调
 * @param modifier 自定义修饰符
 * @param enabled 是否启用按钮（默认true）
 */
@Composable
fun GradientButton(
    text: String,
    startColor: Color,
    endColor: Color,
    onClick: () -> Unit,
    fontSize: Int = 14,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val shape = RoundedCornerShape(50) // 50%圆角
    val gradientBrush = Brush.horizontalGradient(
        colors = listOf(startColor, endColor)
    )

    // defaultMinSize comes before background, so the gradient covers at least 80dp by 32dp even
    // for short text. clickable comes before padding, so the 16dp by 8dp padding is part of the
    // tap area.
    val finalModifier = modifier
        .defaultMinSize(minWidth = 80.dp, minHeight = 32.dp)
        .background(brush = gradientBrush, shape = shape)
        .clickable(enabled = enabled, onClick = onClick)
        .padding(horizontal = 16.dp, vertical = 8.dp)

    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Preview
@Composable
private fun GradientButtonPreview() {
    // No modifier is passed, so the size comes from the minimum size, the padding and the text.
    GradientButton(
        text = "开始加速",
        startColor = Color(0xFFB07AFF),
        endColor = Color(0xFF6C5CE7),
        onClick = {},
    )
}

/**
 * 带图标的渐变按钮
 * @param text 按钮文字内容
 * @param startColor 渐变起始颜色
 * @param endColor 渐变结束颜色
 * @param onClick 点击回调
 * @param modifier 自定义修饰符
 * @param enabled 是否启用按钮（默认true）
 */
@Composable
fun GradientButtonWithIcon(
    modifier: Modifier = Modifier,
    text: String,
    startColor: Color,
    endColor: Color,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    fontSize: Int = 14,
    enabled: Boolean = true
) {
    val shape = RoundedCornerShape(50) // 50%圆角
    val gradientBrush = Brush.horizontalGradient(
        listOf(startColor, endColor)
    )

    // Unlike GradientButton, there is no minimum size or padding here, so the caller's modifier
    // has to size the button; the preview uses 80dp by 32dp.
    val finalModifier = modifier
        .background(brush = gradientBrush, shape = shape)
        .clickable(enabled = enabled, onClick = onClick)
    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.Center
    ) {
        // The Row places the icon and the text with no gap between them, and the Box centers that
        // group. Any spacing has to come from the icon's own modifier.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon()
            Text(
                text = text,
                color = Color.White,
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Preview
@Composable
private fun GradientButtonWithIconPreview() {
    val modifier = Modifier
        .height(32.dp)
        .width(80.dp)
    GradientButtonWithIcon(
        modifier = modifier,
        text = "下载",
        startColor = Color(0xFFFF7676),
        endColor = Color(0xFFF36868),
        onClick = {},
        icon = {
            Image(
                painterResource(R.mipmap.icon_home_download),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        },
        fontSize = 12
    )
}

/**
 * It has the same type as the icon parameter of GradientButtonWithIcon, so it can be passed there
 * to show a white arrow character instead of an image.
 */
val textLambda: @Composable () -> Unit = {
    Text(
        text = "↓",  // 箭头字符
        color = Color.White,
        fontSize = 18.sp
    )
}
