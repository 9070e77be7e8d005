/*
 * Renders a full-screen translucent overlay that centers a dot loader above a caption, both drawn
 * in the same color. Every parameter has a default, so the preview annotation can render it with
 * no arguments, and the caption falls back to a string resource.
 */
package com.mitator.xspeed.component.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zallalia.android.common.compose.ui.utils.HorizontalDotLoader
import com.zallalia.android.common.compose.ui.utils.dpToSp
import com.mitator.xspeed.core.AppResources

/**
 * textSize is given in dp rather than sp and is converted with dpToSp before it reaches the Text
 * below.
 */
@Preview
@Composable
fun LoadingView(
    text: String = stringResource(AppResources.StringIds.com_zallalia_loading),
    backgroundColor: Color = Color.Black.copy(alpha = 0.5f),
    textSize: Dp = 14.dp,
    textColor: Color = Color(0xFFEEEEEE),
) {

    // fillMaxSize lets the dimmed background cover the whole parent area rather than only the
    // loader and caption.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor), // 半透明背景
        contentAlignment = Alignment.Center // 居中内容
    ) {
        // Top arrangement puts the loader first and the caption under it, and the Box centers the
        // pair as one block.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            HorizontalDotLoader(
                color = textColor
            )
            Spacer(modifier = Modifier.height(16.dp))
            // fillMaxWidth together with centered alignment keeps a caption that wraps onto
            // several lines centered.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = textColor,
                fontSize = textSize.dpToSp(),
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center
            )
        }
    }
}
