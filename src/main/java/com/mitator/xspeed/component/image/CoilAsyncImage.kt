/*
 * Wraps Coil's AsyncImage so callers supply only a model and modifier, using the game placeholder
 * drawable by default for the loading, error and fallback states.
 */
package com.mitator.xspeed.component.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import coil.compose.AsyncImage

import com.mitator.xspeed.core.AppResources.DrawableResources

@Composable
fun CoilAsyncImage(
    modifier: Modifier = Modifier,
    model: Any?,
    placeholder: Painter? = painterResource(DrawableResources.game_place_holder),
    error: Painter? = painterResource(DrawableResources.game_place_holder),
    fallback: Painter? = painterResource(DrawableResources.game_place_holder),
) {
    // Coil shows fallback when model is null, error when loading fails, and placeholder while
    // loading.
    AsyncImage(
        model = model,
        contentDescription = "",
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
    )
}
