/*
 * Draws a full-screen dimmed overlay with a guide image and a tips button, where tapping the
 * backdrop or the button calls onDismiss. The image is the remote URL from SpeedGuideConfig for
 * guideKey when one is set, otherwise a locale-specific bundled drawable if bundledImage is true,
 * otherwise nothing. The caller controls whether the overlay is shown and only hears about
 * dismissal through onDismiss.
 */
package com.mitator.xspeed.base.tab.games.compose

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.mitator.xspeed.base.tab.games.R
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.AAFComposeStateManager
import unnamed.SpeedGuideConfig

/**
 * horizontalPadding is converted to dp and applied to both sides of whichever image is shown.
 */
@Composable
fun AppListGuideOverlay(
    spacerHeight: Int = 25,
    horizontalPadding: Int = 24,
    bottomPadding: Int = 24,
    guideKey: String = "game",
    bundledImage: Boolean = true,
    onDismiss: () -> Unit,
) {
    // Remembered so the same source survives recomposition; paired with indication = null below,
    // so a backdrop tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The backdrop fills the screen and is clickable, so a tap anywhere outside the button
    // dismisses the overlay.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xB3000000)) // Black with 70% alpha
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { onDismiss() }, // Dismiss on click
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(spacerHeight)

            // Image: remote guide image if configured, otherwise the bundled one
            val guideUrl = SpeedGuideConfig.getImageUrl(guideKey)
            // TextUtils.isEmpty is true for both null and "", so either value falls through to the
            // bundled image, or to no image when bundledImage is false.
            if (!TextUtils.isEmpty(guideUrl)) {
                // FillWidth keeps the aspect ratio, so the image height follows its width after
                // the side padding is removed.
                AsyncImage(
                    model = guideUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = horizontalPadding.dp, end = horizontalPadding.dp),
                    contentScale = ContentScale.FillWidth
                )
            } else if (bundledImage) {
                // The China locale gets the cn drawable, and every other locale gets the en one.
                Image(
                    painter = painterResource(
                        id = if (AAFComposeStateManager.isChinaLocale())
                            R.drawable.ic_acc_game_list_guide_cn
                        else
                            R.drawable.ic_acc_game_list_guide_en
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = horizontalPadding.dp, end = horizontalPadding.dp),
                    contentScale = ContentScale.FillWidth,
                )
            }

            VerticalSpacer(16)
            // This clickable keeps its default ripple, unlike the backdrop. A tap here is taken by
            // the inner clickable, so onDismiss runs once rather than twice.
            Box(
                modifier = Modifier
                    .border(1.dp, Color(0xFFFFFFFF), RoundedCornerShape(8.dp))
                    .background(Color(0x33FFFFFF), RoundedCornerShape(8.dp))
                    .clickable { onDismiss() }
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
