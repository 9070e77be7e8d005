/*
 * Wraps MnaSettingItem so the whole row shrinks while pressed; one interaction source feeds both
 * the click handler and the press reader.
 */
package com.mitator.xspeed.base.settings

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.stringResource
import com.mitator.xspeed.component.MnaSettingItem

/**
 * A settings row with an arrow that shrinks a little while it is pressed.
 */
@Composable
fun AnimatedSettingsItem(@StringRes resId: Int, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // Flips to true on press and back on release or cancel, recomposing each time.
    val pressed by interactionSource.collectIsPressedAsState()
    // For example, a 300dp-wide row animates to 291dp while it is held.
    val scale by animateFloatAsState(targetValue = if (pressed) 0.97f else 1f, label = "settingsItemScale")
    // Setting indication to null removes the press highlight, leaving the scale as the only
    // feedback.
    MnaSettingItem(
        modifier = Modifier
            .scale(scale)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        title = stringResource(resId),
        showArrow = true,
    )
}
