package com.mitator.xspeed.base.tab.acc

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.mitator.xspeed.component.VerticalSpacer
import unnamed.SpeedGuideConfig

/**
 * First-use guide of the media page: the "video" guide image from the cloud config over a scrim,
 * with a button. The scrim and the button both close it through refreshListener, which the page
 * answers by hiding the guide.
 */
@Composable
fun AccMediaGuideOverlay(
    refreshListener: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xB3000000))
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { refreshListener() },
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(25)
            val guideUrl = SpeedGuideConfig.getImageUrl("video")
            // Without a configured image only the button is shown.
            if (!TextUtils.isEmpty(guideUrl)) {
                AsyncImage(
                    model = guideUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
            VerticalSpacer(16)
            Box(
                modifier = Modifier
                    .border(1.dp, Color(0xFFFFFFFF), RoundedCornerShape(8.dp))
                    .background(Color(0x33FFFFFF), RoundedCornerShape(8.dp))
                    .clickable { refreshListener() }
                    .padding(horizontal = 23.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.dialog_tips_button),
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }
}
