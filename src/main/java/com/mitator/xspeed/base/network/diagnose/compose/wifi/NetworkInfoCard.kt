/*
 * Renders one row of small text with a network label and a carrier label. Each label appears only
 * when its string is non-empty, and a dimmed separator appears only between two labels. The
 * previews show it against a dark background.
 */
package com.mitator.xspeed.base.network.diagnose.compose.wifi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.AppColors

/**
 * 网络信息栏
 */
@Composable
fun NetworkInfoCard(network: String = "", carrier: String = "") {

    // Returning here emits nothing, so no padded empty row takes up 24dp of height.
    if (network.isEmpty() && carrier.isEmpty()) {
        return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        if (network.isNotEmpty()) {
            Text(
                text = "网络: $network",
                color = AppColors.text,
                fontSize = 12.sp
            )
        }

        // 分隔符
        if (network.isNotEmpty() && carrier.isNotEmpty()) {
            // With network "4G" and carrier "", only "网络: 4G" shows, with no stray trailing bar.
            Text(
                text = "  |  ",
                color = AppColors.text.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
        }

        if (carrier.isNotEmpty()) {
            Text(
                text = "运营商: $carrier",
                color = AppColors.text,
                fontSize = 12.sp
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
@Composable
fun NetworkInfoCardPreview() {
    NetworkInfoCard(network = "WiFi", carrier = "中国移动")
}


@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
@Composable
fun NetworkInfoCardMobilePreview() {
    // The carrier string is printed as given, so its own bars appear at full colour beside the
    // dimmed separator.
    NetworkInfoCard(network = "4G", carrier = "卡1: 中国移动 | 卡2: 中国联通")
}
