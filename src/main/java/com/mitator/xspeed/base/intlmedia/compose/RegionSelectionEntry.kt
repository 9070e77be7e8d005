/*
 * Shows which region is chosen for the current service in a tappable row that opens the region
 * sheet through onClick. The left label joins the brand name with the line-select string. A
 * weighted spacer pushes the region part and the arrow to the right edge. With a region the row
 * shows its optional flag, its name and its coloured latency; with null it shows the choose-a-line
 * prompt instead. The row keeps no state; all it shows comes from its parameters.
 */
package com.mitator.xspeed.base.intlmedia.compose

import com.mitator.xspeed.base.intlmedia.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.ext.view.compose.getDelayTxtColor
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import unnamed.RegionInfo

/**
 * 地区选择入口
 * 左侧为服务名和“选择线路”，右侧为已选地区及其延迟；未选地区时提示选择。点击打开地区选择弹窗。
 */
@Composable
fun RegionSelectionEntry(
    selectedRegion: RegionInfo?,
    serviceType: ServiceType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer 16dp padding comes before clip and background, so the dark rounded card and its
    // ripple are inset from the screen edge. The 12dp padding after clickable stays inside the
    // tappable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0xFF1A202C))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // serviceTypeName supplies the brand name, so NETFLIX gives "Netflix · " followed by the
        // line-select text.
        Text(
            text = serviceTypeName(serviceType) + " · " + stringResource(R.string.tv_diagnose_clb_line_select),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        // Takes all leftover width, which pushes the region group and the arrow to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        if (selectedRegion != null) {
            // When the flag string is empty, both the flag and its 4dp gap are skipped.
            if (selectedRegion.flagEmoji.isNotEmpty()) {
                Text(text = selectedRegion.flagEmoji, fontSize = 14.sp)
                Spacer(modifier = Modifier.width(4.dp))
            }
            // weight(1f, fill = false) lets a long name shrink into the remaining width and end in
            // an ellipsis. A short name keeps its own width, so the latency sits right after it.
            Text(
                text = selectedRegion.dstName,
                color = Color.White,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // latency is already formatted ("45ms" or "--"); its colour follows the raw value.
            Text(
                text = selectedRegion.latency,
                color = getDelayTxtColor(selectedRegion.latencyValue),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        } else {
            // Shown in 60% white when no region has been picked yet.
            Text(
                text = stringResource(R.string.plz_choose_line),
                color = Color(0x99FFFFFF),
                fontSize = 12.sp
            )
        }
        // The 6dp gap and the arrow are drawn in both branches.
        Spacer(modifier = Modifier.width(6.dp))
        Image(
            painter = painterResource(R.drawable.ic_entry_arrow),
            contentDescription = "",
            modifier = Modifier.size(12.dp)
        )
    }
}
