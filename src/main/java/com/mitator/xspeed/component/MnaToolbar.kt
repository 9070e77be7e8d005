/*
 * Draws a 44 dp tall, full-width bar with a back arrow at the start and a title from a string
 * resource, centred in white 18 sp text; a preview renders it with the app name.
 */
package com.mitator.xspeed.component

import android.app.Activity
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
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
import com.mitator.xspeed.core.AppResources

@Composable
fun MnaToolbar(
    @StringRes title: Int
) {
    // The context resolves the title resource. If it is an Activity, a tap on the arrow finishes
    // it; for any other context the tap does nothing.
    val context = LocalContext.current

    // Box stacks its children, so the centred title ignores the arrow's width. The arrow is square
    // at full bar height, giving a 44 by 44 dp tap area, and Inside only ever scales the icon
    // down.
    Box(
        modifier = Modifier
            .height(44.dp)
            .fillMaxWidth()
    ) {

        // 返回箭头（ic_back_white）
        Image(
            painter = painterResource(AppResources.DrawableResources.ic_back_white),
            contentDescription = "",
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1.0f)
                .clickable {
                    (context as? Activity)?.finish()
                },
            contentScale = ContentScale.Inside
        )

        // 标题（居中）
        Text(
            text = context.getString(title),
            modifier = Modifier.align(Alignment.Center),
            color = Color(0xFFFFFFFF),
            fontSize = 18.sp,
        )
    }
}

@Preview
@Composable
private fun MnaToolbarPreview() {
    Box(
        modifier = Modifier
    ) {
        MnaToolbar(
            AppResources.StringIds.app_name
        )
    }
}
