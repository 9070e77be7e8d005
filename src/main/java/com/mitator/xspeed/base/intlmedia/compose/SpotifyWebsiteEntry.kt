/*
 * Renders one full-width tappable row that shows the Spotify service name on the left and a prompt
 * with an arrow icon on the right, calling onClick when tapped. It also passes its layout
 * coordinates to onPositioned each time it is placed, so a caller can find where the row sits on
 * screen. The row keeps no state of its own.
 */
package com.mitator.xspeed.base.intlmedia.compose

import com.mitator.xspeed.base.intlmedia.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Spotify 官网入口
 * 点击打开 Spotify 官网；onPositioned 报告入口的布局位置，供加速引导对话框镂空高亮。
 */
@Composable
fun SpotifyWebsiteEntry(
    onClick: () -> Unit,
    onPositioned: (LayoutCoordinates) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first. Then come full width, 16dp margins on each side and
    // a fixed 48dp height. clickable follows clip, so the ripple stays inside the 6dp rounded
    // corners. The final 12dp padding only insets the children from the painted background.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(48.dp)
            // Reported before clip and padding, so the bounds are the visible entry itself.
            .onGloballyPositioned(onPositioned)
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0xFF1A202C))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = serviceTypeName(com.mitator.xspeed.base.intlmedia.entity.ServiceType.SPOTIFY),
            color = Color(0xFF1ED760),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // The weighted Spacer takes all the leftover width, pushing the prompt and arrow to the
        // right edge however long the service name is.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.plz_click_to_check),
            color = Color(0x99FFFFFF),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.width(6.dp))
        Image(
            painter = painterResource(R.drawable.ic_entry_arrow),
            contentDescription = "",
            modifier = Modifier.size(12.dp)
        )
    }
}
