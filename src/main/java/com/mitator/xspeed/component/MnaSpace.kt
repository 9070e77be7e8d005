/*
 * Two composables each emit an empty Spacer from an integer in dp, one fixing only its width and
 * the other only its height.
 */
package com.mitator.xspeed.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 水平间隔
 */
@Composable
fun HorizontalSpacer(width: Int) {
    // For example, 8 gives an 8 dp gap.
    Spacer(
        modifier = Modifier.width(width.dp),
    )
}

/**
 * 垂直间隔
 */
@Composable
fun VerticalSpacer(height: Int) {
    Spacer(
        modifier = Modifier.height(height.dp),
    )
}
