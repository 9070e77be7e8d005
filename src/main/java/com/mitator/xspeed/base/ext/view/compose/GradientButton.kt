package com.mitator.xspeed.base.ext.view.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Top-level value, so every caller shares one lambda rendering a white 18sp arrow.
 */
val textLambda: @Composable () -> Unit = {
    Text(
        text = "↓",  // 箭头字符
        color = Color.White,
        fontSize = 18.sp
    )
}
