package com.mitator.xspeed.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.rememberAsyncImagePainter

/**
 * The picture at url, loaded from the network; default is drawn while it loads, when it can not
 * be loaded and when there is no url.
 */
@Composable
fun loadPicture(url: String, default: Painter): Painter {
    return rememberAsyncImagePainter(
        model = url.ifEmpty { null },
        placeholder = default,
        error = default,
        fallback = default,
    )
}
