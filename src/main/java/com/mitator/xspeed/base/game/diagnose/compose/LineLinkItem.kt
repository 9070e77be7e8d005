/*
 * Draws a small horizontal connector: two translucent white dots joined by a thin line.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LineLinkItem() {
    // Vertical centering keeps the 1dp line level with the middles of the dots.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A 10dp radius exceeds half of this 5dp box, so the clip gives a circle; 0x99FFFFFF is
        // white at about 60% alpha.
        Box(
            modifier = Modifier.size(5.dp)
                .clip(RoundedCornerShape(10.dp)).background(Color(0x99FFFFFF))
        )
        Box(
            modifier = Modifier.width(20.dp).height(1.dp).background(Color(0x99FFFFFF))
        )
        // Matches the first dot so both ends look alike.
        Box(
            modifier = Modifier.size(5.dp)
                .clip(RoundedCornerShape(10.dp)).background(Color(0x99FFFFFF))
        )
    }
}
