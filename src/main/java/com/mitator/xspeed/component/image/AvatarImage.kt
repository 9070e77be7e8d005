/*
 * Draws a circular avatar with an optional frame layered over it, both filling whatever size the
 * caller's container gives. The avatar painter comes from loadPicture only when network use is on
 * and a URL is present; otherwise the local drawable is drawn directly. The frame, when a frame
 * URL exists, is composed after the avatar so it paints on top at full size around the smaller
 * avatar.
 */
package com.mitator.xspeed.component.image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.mitator.xspeed.component.loadPicture
import com.mitator.xspeed.core.AppResources.DrawableResources

@Composable
fun AvatarImage(
    useNetwork: Boolean,
    avatarUrl: String,
    frameUrl: String,
    @DrawableRes avatarRes: Int = DrawableResources.ic_user_avatar_not_login,
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // Both conditions must hold: useNetwork true with avatarUrl "" still falls back to
        // avatarRes, as does useNetwork false with a real URL.
        val avatar = if (useNetwork && avatarUrl.isNotEmpty()) {
            loadPicture(
                avatarUrl,
                painterResource(avatarRes),
            )
        } else {
            painterResource(avatarRes)
        }

        // Scaling to 0.7 leaves a ring for the frame; in a 100.dp box the avatar is 70.dp,
        // centered, with 15.dp free on each side.
        Image(
            modifier = Modifier
                .align(Alignment.Center)
                .clip(CircleShape)
                .fillMaxSize(0.7f),
            painter = avatar,
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
        )

        // The frame depends only on frameUrl, not on useNetwork, so a non-empty frame URL is still
        // passed to loadPicture when network use is off.
        if (frameUrl.isNotEmpty()) {
            Image(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(CircleShape)
                    .fillMaxSize(1f),
                painter = loadPicture(
                    frameUrl,
                    painterResource(DrawableResources.user_avatar_frame),
                ),
                contentDescription = "",
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}

@Composable
@Preview
private fun AvatarImagePreview() {
    // Shows the same offline, frameless avatar at 45, 100 and 200.dp to check the 70% scaling at
    // each size.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(modifier = Modifier.size(45.dp)) {
            AvatarImage(
                useNetwork = false,
                avatarUrl = "",
                frameUrl = "",
            )
        }
        Box(modifier = Modifier.size(100.dp)) {
            AvatarImage(
                useNetwork = false,
                avatarUrl = "",
                frameUrl = "",
            )
        }
        Box(modifier = Modifier.size(200.dp)) {
            AvatarImage(
                useNetwork = false,
                avatarUrl = "",
                frameUrl = "",
            )
        }
    }
}
