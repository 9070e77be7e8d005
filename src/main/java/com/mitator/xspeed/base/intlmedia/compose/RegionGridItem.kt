/*
 * Draws one selectable cell of the region grid: a 37dp rounded row with an optional flag, the
 * region name and its latency, inside a 41dp box. The caller's two flags set the look: isSelected
 * picks the gradient fill or the flat fill, and isInitialSelected adds a gradient border only
 * while the cell is not selected. A tap anywhere on the row goes straight to onClick. The cell
 * keeps no state of its own.
 */
package com.mitator.xspeed.base.intlmedia.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.ext.view.compose.RecommendLabel
import com.mitator.xspeed.base.ext.view.compose.getDelayTxtColor
import unnamed.RegionInfo

/**
 * The selected fill and the unselected initial-region border both use this gradient, so the two
 * highlights look alike.
 */
private val regionItemColors = listOf(Color(0xFF693EFE), Color(0xFFCF42F2))

/**
 * 地区网格中的单项
 * 选中项为渐变底；初始（当前在用）地区未被选中时带渐变边框；推荐地区右上角显示推荐标签。
 */
@Composable
fun RegionGridItem(
    region: RegionInfo,
    isSelected: Boolean,
    isInitialSelected: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(6.dp)
    // As in the line grid: a 41dp box with the 37dp row at its bottom leaves a 4dp strip on top
    // for the recommend label.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(41.dp)
    ) {
        // Clip comes before background and clickable, so the fill and the ripple both follow the
        // 6dp corners. The inner padding comes after clickable, so the padded edges still take
        // taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(37.dp)
                .align(Alignment.BottomStart)
                .clip(shape)
                .background(
                    if (isSelected) Brush.horizontalGradient(regionItemColors)
                    else Brush.horizontalGradient(listOf(Color(0xFF222A35), Color(0xFF222A35)))
                )
                .then(
                    if (isInitialSelected && !isSelected) {
                        // A selected cell already shows the gradient fill, so this border appears
                        // on the current region only while another cell is picked.
                        Modifier.border(1.dp, Brush.horizontalGradient(regionItemColors), shape)
                    } else {
                        Modifier
                    }
                )
                .clickable(onClick = onClick)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The flag and its 4dp gap are added together, so with no flag the name starts right
            // at the left padding.
            if (region.flagEmoji.isNotEmpty()) {
                Text(text = region.flagEmoji, fontSize = 12.sp)
                Spacer(modifier = Modifier.width(4.dp))
            }
            // weight(1f) gives the name all the width left after the flag and the latency, so a
            // long name is cut with an ellipsis and the latency stays visible.
            Text(
                modifier = Modifier.weight(1f),
                text = region.dstName,
                color = Color.White,
                fontSize = 12.sp,
                maxLines = 1,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis
            )
            // On the gradient fill the latency text is white. Otherwise getDelayTxtColor picks its
            // colour from the raw latencyValue, while the text shows the formatted latency string.
            Text(
                text = region.latency,
                color = if (isSelected) Color.White else getDelayTxtColor(region.latencyValue),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Drawn after the row so it sits on top, pinned to the top-right corner of the 41dp box.
        if (region.isRecommend) {
            RecommendLabel(Modifier.align(Alignment.TopEnd))
        }
    }
}
