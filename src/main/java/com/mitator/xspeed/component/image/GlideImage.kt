/*
 * Shows an image from any Glide model, drawing the placeholder drawable directly when the model is
 * an empty string and otherwise loading it through Glide's Compose integration with loading and
 * failure placeholders and an optional cross-fade. The requested width and height in dp are
 * converted to whole pixels and, when positive, passed to Glide as size overrides, and decoding is
 * always downsampled with CENTER_INSIDE.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.mitator.xspeed.component.image

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.CrossFade
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.mitator.xspeed.core.AppResources

@Composable
fun MnaGlideImage(
    modifier: Modifier = Modifier,
    model: Any?,
    width: Dp = 0.dp,
    height: Dp = 0.dp,
    crossFade: Boolean = true,
    loadingRes: Int = AppResources.DrawableResources.game_place_holder,
    placeholderRes: Int = AppResources.DrawableResources.game_place_holder,
    scale: ContentScale = ContentScale.Fit,
) {
    // An empty string never reaches Glide and is drawn as placeholderRes in a plain Image, while
    // null and non-string models still go through Glide.
    if (model is String && TextUtils.isEmpty(model)) {
        Image(
            painter = painterResource(placeholderRes),
            contentDescription = "",
            modifier = modifier
        )
    } else {
        val density = LocalDensity.current
        // toPx() is truncated by toInt(), so 40.dp at density 2.75 gives 110 px, and the default
        // 0.dp gives 0, which means no override.
        val widthPx = with(density) {
            width.toPx()
        }.toInt()
        val heightPx = with(density) {
            height.toPx()
        }.toInt()
        GlideImage(
            model = model,
            contentDescription = "",
            loading = placeholder(loadingRes),
            failure = placeholder(placeholderRes),
            transition =
            if (crossFade)
                CrossFade
            else
                null,
            contentScale = scale,
            modifier = modifier
        ) {
            // Height is only used when width is also positive, so a height given without a width
            // has no effect on the request size.
            if (widthPx > 0) {
                if (heightPx > 0) {
                    it.override(widthPx, heightPx)
                        .downsample(DownsampleStrategy.CENTER_INSIDE)
                } else {
                    // The single-argument override uses widthPx for both dimensions.
                    it.override(widthPx)
                        .downsample(DownsampleStrategy.CENTER_INSIDE)
                }
            } else {
                it.downsample(DownsampleStrategy.CENTER_INSIDE)
            }
        }
    }

}
