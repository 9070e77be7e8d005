/*
 * Draws a toolbar 45dp high with a back icon at the start and a white title in the middle. Tapping
 * the icon finishes the host only when the composition's context is an Activity. The default title
 * lets the @Preview render without arguments.
 */
@file:JvmName("ToolBarFragmentKt")

package com.mitator.xspeed.fragment

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.core.R

@Composable
@Preview
fun ToolBarScene(title: String = "ToolBar") {
    val context = LocalContext.current
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(45.dp), contentAlignment = Alignment.TopStart) {
        // fillMaxHeight plus aspectRatio(1.0f) makes the icon a square as tall as the bar (45dp by
        // 45dp), placed 6dp from the start edge. ContentScale.Inside keeps the bitmap from being
        // scaled up to fill that square.
        Image(painter = painterResource(R.mipmap.ic_back_white),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .fillMaxHeight()
                .aspectRatio(1.0f)
                .align(Alignment.CenterStart)
                .clickable(enabled = true, onClickLabel = null,
                    role = null,
                    onClick = {
                        if (context is Activity) {
                            context.finish()
                        }
                    }),
            contentScale = ContentScale.Inside)
        // Alignment.Center centres the title across the whole Box, not in the space left of the
        // icon.
        Text(text = title, modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = 18.sp)
    }
}
