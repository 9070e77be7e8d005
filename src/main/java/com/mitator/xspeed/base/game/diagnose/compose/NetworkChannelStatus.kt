/*
 * Draws a full-width, 22dp-tall strip that shows summaryDesc, tinted teal when connected is true
 * and red otherwise.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun NetworkChannelStatus(summaryDesc: String, connected: Boolean) {
    // Both background colours are ARGB with low alpha (0x0F is about 6%, 0x1A about 10%), so the
    // strip is only a faint wash of colour behind the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(22.dp)
            .background(
                if (connected)
                    Color(0x0F19E5D9)
                else
                    Color(0x1ADE2551)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Row centres this Text as a block, and TextAlign.Center also centres each line if a
        // long summaryDesc wraps.
        Text(
            text = summaryDesc,
            color = if (connected) Color(0xCC19E5D9) else Color(0xFFE53155),
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )
    }
}
