/*
 * Renders a latency reading as a compact row: the millisecond value in a colour graded by delay,
 * then a small line icon graded by the same three bands. getDelayTxtColor holds the banding rule,
 * and the Int extension property forwards to it.
 */
package com.mitator.xspeed.base.ext.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.ext.view.Attribution
import com.mitator.xspeed.component.HorizontalSpacer

@Composable
fun AccLineDelay(ping:Int) {
    Row(modifier = Modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start) {
        // For example, a ping of 150 shows as "150ms" in the middle-band colour.
        Text(text = "${ping}ms",
            color = getDelayTxtColor(ping),
            fontSize = 12.sp)

        HorizontalSpacer(2)
        // Line icon picked by the same delay thresholds as the text colour
        val lineImg = when {
            ping<100 -> Attribution.mipmap.ic_acc_contry_line_green
            ping in 100..199 -> Attribution.mipmap.ic_acc_contry_line_yellow
            else -> Attribution.mipmap.ic_acc_contry_line_red
        }
        // ContentScale.Inside fits the icon within the 16dp box and never scales it up.
        Image(painter = painterResource(id = lineImg),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.Inside)

    }
}

/**
 * Bands are below 100, then 100..199, then everything else. So 199 gets the middle colour, 200
 * gets the last, and negative values fall in the first band.
 */
fun getDelayTxtColor(delay:Int):Color{
    return when {
        delay<100 -> Color(0xFF00BA79)
        delay in 100..199 -> Color(0xFFE7A945)
        else -> Color(0xFFE53155)
    }
}

/** 延迟文字颜色，同 [getDelayTxtColor] */
@get:JvmName("delayTxtColorOf")
val Int.delayTxtColor: Color
    get() = getDelayTxtColor(this)
