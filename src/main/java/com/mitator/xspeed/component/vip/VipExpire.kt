/*
 * Draws a small expiry badge: a stretched background bar with white text over it, and a round icon
 * over the bar's left end. The isDisabled flag picks the disabled or enabled pair of background
 * and icon images. It also decides whether the text is a fixed expired message from string
 * resources or the caller's text. A preview shows both states stacked.
 */
package com.mitator.xspeed.component.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.AppResources

/**
 * When isDisabled is true the text argument is ignored; with isDisabled false and the default
 * empty text, only the images show.
 */
@Composable
fun VipExpireTime(isDisabled: Boolean = false, text: String = "") {
    // The outer Box draws its children in order, so the icon placed after the inner Box sits on
    // top of the bar.
    Box(contentAlignment = Alignment.CenterStart) {
        Box(contentAlignment = Alignment.CenterStart) {
            // The 11dp start padding makes the 22dp icon overlap the bar by half its width, and
            // FillBounds stretches the image to the fixed 52dp width.
            Image(
                painter = if (isDisabled) painterResource(AppResources.DrawableResources.vip_expire_bg_disable) else painterResource(AppResources.DrawableResources.vip_expire_bg_enable),
                contentDescription = null,
                modifier = Modifier.padding(start = 11.dp).width(52.dp),
                contentScale = ContentScale.FillBounds
            )

            if (isDisabled) {
                // The 22dp start padding puts the text just past the icon, which spans 0 to 22dp
                // from the left.
                Text(
                    text = stringResource(AppResources.StringIds.vip_dialog_expired_content),
                    color = Color.White,
                    fontWeight = FontWeight.W600,
                    fontSize = 10.sp,
                    modifier = Modifier.padding(start = 22.dp)
                )
            } else {
                // TextAlign.Center only centres lines within the Text's own wrapped width, since
                // the Text has no fixed width here.
                Text(
                    text = text,
                    color = Color.White,
                    fontWeight = FontWeight.W600,
                    fontSize = 10.sp,
                    modifier = Modifier.padding(start = 22.dp),
                    textAlign = TextAlign.Center
                )
            }
        }

        Image(
            painter = if (isDisabled) painterResource(AppResources.DrawableResources.vip_expire_icon_disable) else painterResource(
                AppResources.DrawableResources.vip_expire_icon_enable
            ),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}

@Preview
@Composable
private fun VipExpireTimePreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        VipExpireTime(true, "")
        VerticalSpacer(20)
        VipExpireTime(false, text = "3 Days")
    }
}
