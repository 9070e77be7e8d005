/*
 * Describes how one media quality item is drawn: its icon, name and value with their colors, an
 * optional extra icon, and its background, corner and end padding.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class AccMediaQualityItemConfig(
    @DrawableRes val icon: Int,
    val name: String,
    val nameColor: Color = Color(0xFFA1AAB7),
    val value: String,
    val valueColor: Color = Color(0xFFC4E8E9),
    @DrawableRes val increaseIcon: Int? = null,
    val backgroundColor: Color = Color(0xCC252D38),
    val cornerRadius: Dp = 6.dp,
    val endPadding: Dp = 10.dp,
)
