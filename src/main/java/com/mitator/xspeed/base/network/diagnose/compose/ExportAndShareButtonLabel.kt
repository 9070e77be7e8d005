package com.mitator.xspeed.base.network.diagnose.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * White label, same 16sp size as the other export label.
 */
val exportAndShareButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        color = Color.White,
        text = "导出并分享",
        fontSize = 16.sp,
    )
}
