/*
 * Draws a full-screen placeholder for an empty result: an icon, a line of centred text and a
 * trailing gap, stacked in one column on a solid background. Every size and colour has a default,
 * so the preview annotation can render it with no arguments. Icon and text sizes arrive as plain
 * Int values and are turned into dp and sp at the point of use. A tap anywhere on the area goes to
 * the optional callback.
 */
package com.mitator.xspeed.component.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.core.AppResources

@Composable
@Preview
fun EmptyView(
    text: String = "数据空空如也",
    backgroundColor: Color = Color(0xFF0B0E15),
    iconSize: Int = 177,
    textSize: Int = 16,
    textColor: Color = Color(0xFFFFFFFF),
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier.fillMaxSize().background(backgroundColor).clickable {
            onClick?.let { it() }
        },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    )
    {
        Image(
            painter = painterResource(AppResources.DrawableResources.icon_empty),
            contentDescription = "空数据",
            modifier = Modifier.size(iconSize.dp)
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = textColor,
            fontSize = textSize.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        // Column centres its whole content, so this gap below the text lifts the icon and text
        // above the true middle; with the default iconSize of 177 it adds 88.5dp.
        Spacer(Modifier.height((iconSize * 0.5f).dp))
    }
}
