/*
 * Renders a one-line banner that counts down the given seconds, shown only for values from 1
 * second up to 3 hours. The count is remembered state seeded from the parameter. A LaunchedEffect
 * keyed on it waits a second and decrements, so each change relaunches the effect and ticks again
 * until zero. The label text is rebuilt whenever the count changes. A close icon flips a
 * remembered flag that removes the whole banner.
 */
package com.mitator.xspeed.base.vip.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.vip.R
import com.mitator.xspeed.component.HorizontalSpacer
import kotlinx.coroutines.delay

@Composable
fun ExperienceVipRemainingTime(remainingSeconds: Int){
    // Example: 10800, exactly 3 hours, still shows, while 10801 or 0 renders nothing.
    if (remainingSeconds <= 0 || remainingSeconds > 3 * 60 * 60) {
        return
    }
    val isVisible = remember { mutableStateOf(true) }
    // Once closed, the banner stays hidden while this call site remains in composition.
    if (!isVisible.value) {
        return
    }
    // The state is remembered without a key, so later changes to remainingSeconds do not reset a
    // running count.
    var countdown by remember { mutableStateOf(remainingSeconds) }

    // Each decrement changes the key, which cancels and restarts this effect, giving one tick per
    // second. At zero the body does nothing, so the count stops.
    LaunchedEffect(countdown) {
        if (countdown > 0) {
            delay(1000L)
            countdown -= 1
        }
    }
    // Example: 3725 splits into 1 hour, 2 minutes and 5 seconds and shows 01:02:05, while 125 has
    // no hour part and shows 02:05.
    val formattedTime = remember(countdown) {
        val hours = countdown / 3600
        val minutes = (countdown % 3600) / 60
        val seconds = countdown % 60
        if (hours > 0) {
            "%02d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%02d:%02d".format(minutes, seconds)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp)
            .background(color = Color(0xFF003F3B))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.icon_bell),
                contentDescription = "",
                modifier = Modifier.size(17.dp)
            )
            HorizontalSpacer(4)
            Text(
                buildAnnotatedString {
                    withStyle(SpanStyle(color = Color(0xE6FFFFFF))) {
                        append(stringResource(id = R.string.vip_expiration_tips) + " ")
                    }
                    withStyle(SpanStyle(color = Color(0xFF19E5D9))) {
                        append(formattedTime)
                    }
                },
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
        }
        // This sits directly in the Box, outside the centered Row, so it stays at the end edge
        // whatever the width of the text.
        Image(
            painter = painterResource(id = R.mipmap.icon_close_green),
            contentDescription = "",
            modifier = Modifier
                .size(17.dp)
                .align(Alignment.CenterEnd)
                .clickable { isVisible.value = false }
        )
    }
}
