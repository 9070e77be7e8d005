/*
 * Shows a centred circular progress spinner in the theme's primary colour, spread across the full
 * width as a loading row.
 */
package com.mitator.xspeed.component.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
@Preview
fun RefreshView(
    indicatorSize: Dp = 24.dp
) {
    // The box fills the width but wraps its height. With the default 24dp size plus 6dp padding on
    // each side, the row is 36dp tall.
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(Dp(6f))
                .height(indicatorSize),
            color = MaterialTheme.colorScheme.primary
        )
    }
}
