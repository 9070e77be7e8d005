/*
 * Draws a header as one padded, full-width row: a tappable leading image that calls onBack, a
 * title centered in the remaining width, and a tappable trailing image that calls onAction. It
 * keeps no state, and the caller supplies both callbacks and may override the default title.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.AppColors
import unnamed.R

// Header row: back icon on the left, centered title, action icon on the right.
@Composable
fun TopAppBar(
    title: String = "\u7f51\u7edc\u4e00\u952e\u8bca\u65ad",
    onBack: () -> Unit,
    onAction: () -> Unit,
) {
    // The 16 dp padding applies on all four sides, so it also sets the gap above and below the
    // icons.
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The tap target is only the image's own bounds, and a tap calls onBack right away.
        Image(
            painter = painterResource(R.drawable.icon_left_go),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterVertically).clickable { onBack() },
            contentScale = ContentScale.FillWidth,
        )
        // weight(1f) gives this box all width the two images leave over, so the title is centered
        // between the icons, not across the screen; icons of unequal width shift it off-center.
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
        // A tap on this image calls onAction, and it is vertically centered like the leading
        // image.
        Image(
            painter = painterResource(R.drawable.ic_diagnosis_gamepad),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterVertically).clickable { onAction() },
            contentScale = ContentScale.FillWidth,
        )
    }
}
