/*
 * Keeps one composable lambda in a singleton object that draws a high-delay tip. The tip is a
 * rounded dark box with small white text, and under it a small arrow image, both centered
 * horizontally in a column.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.intlmedia.IntlMediaResources

object ComposableSingletons {
    /**
     * As a val in an object, the lambda is built once and shared by every caller; it takes no
     * parameters, so its text comes only from the string resource.
     */
    val content = @Composable {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 高延迟提示文本框
            Box(
                modifier = Modifier
                    .background(Color(0xFF303B4A), RoundedCornerShape(8.dp))
                    .padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(IntlMediaResources.string.acc_line_high_delay_tips),
                    color = Color.White,
                    fontSize = 10.sp
                )
            }

            // 提示箭头
            Image(
                painter = painterResource(IntlMediaResources.mipmap.down_arrow_indicator_grey),
                contentDescription = "",
                modifier = Modifier
                    .width(13.dp)
                    .height(4.dp)
            )
        }
    }
}
