package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The 0xFF alpha byte makes this accent colour fully opaque.
 */
val exportOnlyButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        color = Color(0xFF0FC0C4),
        text = "仅导出",
        fontSize = 16.sp,
    )
}
