/*
 * Draws a full-screen failure message: a tinted info icon above centred text, on a background
 * filled from app resources. The default text and colours are resource lookups made during
 * composition, so they follow the current configuration. One size value scales both the icon and
 * the text, and a tap anywhere on the screen runs the optional callback.
 */
package com.mitator.xspeed.component.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zallalia.android.common.compose.ui.utils.dpToSp
import com.mitator.xspeed.core.AppResources

@Composable
@Preview
fun ErrorView(
    text: String = stringResource(AppResources.Strings.com_zallalia_load_failed),
    backgroundColor: Color = colorResource(AppResources.Colors.windowBackground),
    size: Dp = 14.dp,
    textColor: Color = colorResource(AppResources.Colors.textColorSecondary),
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier =
            Modifier.fillMaxSize().background(backgroundColor).clickable {
                onClick?.invoke()
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(AppResources.Icons2.icon_info),
            contentDescription = "错误",
            modifier = Modifier.size(size * 2),
            tint = Color.LightGray
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = textColor,
            fontSize = size.dpToSp(),
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Center
        )
    }
}
