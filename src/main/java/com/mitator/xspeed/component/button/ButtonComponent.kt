/*
 * Draws a fixed 235 by 50 dp confirm button: a background drawable stretched to fill the box, with
 * a white semibold label centred on top. Callers pass a string resource id rather than text, as
 * the preview does with the app name.
 */
package com.mitator.xspeed.component.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.core.AppResources

/**
 * Preview only; it places the button in a top-start column so its fixed size shows.
 */
@Composable
@Preview
private fun ButtonComponentPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MnaConfirmButton(text = AppResources.StringIds.app_name)
    }
}

@Composable
fun MnaConfirmButton(
    modifier: Modifier = Modifier,
    text: Int,
) {
    Box(modifier = modifier
        .width(235.dp)
        .height(50.dp), contentAlignment = Alignment.TopStart) {
        // FillBounds stretches the drawable to the box's exact size without keeping its aspect
        // ratio. The image is decorative, so contentDescription is null.
        Image(
            painter = painterResource(AppResources.DrawableResources.button_bg_confirm),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // The label is declared after the image, so it is drawn above the background.
        Text(
            text = stringResource(text),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
    }
}
