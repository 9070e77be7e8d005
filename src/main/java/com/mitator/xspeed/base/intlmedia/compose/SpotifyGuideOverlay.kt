/*
 * Draws a full-screen modal card that invites the user to open the Spotify site for the chosen
 * region, and offers three exits. Each exit goes straight to a callback the caller supplies. The
 * only state held here is the remembered interaction source. Whether the overlay is shown at all,
 * and what dismissing or never showing again means, are left to the caller. The underlined region
 * text is the only element that opens the site. The two equal pills below it call onNeverShow and
 * onDismiss.
 */
package com.mitator.xspeed.base.intlmedia.compose

import com.mitator.xspeed.base.intlmedia.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.RegionInfo

/**
 * Spotify 引导浮层
 * 提示在所选地区打开 Spotify 官网；可“知道了”关闭、本次不再提醒、或直接打开官网。
 */
@Composable
fun SpotifyGuideOverlay(
    selectedRegion: RegionInfo?,
    onDismiss: () -> Unit,
    onNeverShow: () -> Unit,
    onOpenWebsite: () -> Unit
) {
    // The outer Box covers the whole screen with a translucent backdrop and centres the card.
    // remember keeps one interaction source across recompositions, so the tap-swallowing clickable
    // is not handed a new source each time.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            // The dim layer swallows taps; only the buttons act.
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here. The outer 32dp padding keeps the card off the screen edges.
        // clip and then background paint the rounded card. The inner 20dp padding then insets the
        // content inside that painted area. Putting background before clip would paint square
        // corners.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF1A202C))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.common_reminder_title),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A null region still names the site, with an empty region name, as OpenSpotifyWebView does.
            Text(
                text = stringResource(R.string.intl_media_spotify_with_region, selectedRegion?.dstName ?: ""),
                color = Color(0xFF1ED760),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.clickable(onClick = onOpenWebsite)
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Both pills use weight 1f, so they split the width left after the 12dp spacer
            // equally, whatever the length of their labels.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // This pill calls onNeverShow. Its 20dp corner radius is half its 40dp height, so
                // both ends are full semicircles.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(0xFF2A3242))
                        .clickable(onClick = onNeverShow),
                    contentAlignment = Alignment.Center
                ) {
                    // trim() strips surrounding whitespace from the resource text, so the label
                    // sits centred in the pill.
                    Text(
                        text = stringResource(R.string.splash_down_count_prefix).trim(),
                        color = Color(0xB3FFFFFF),
                        fontSize = 14.sp
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // The gradient pill is the dismiss action. clip comes before the gradient
                // background and before clickable, so both the fill and the ripple stay inside the
                // rounded ends.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF693EFE), Color(0xFFCF42F2))))
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.known),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}
