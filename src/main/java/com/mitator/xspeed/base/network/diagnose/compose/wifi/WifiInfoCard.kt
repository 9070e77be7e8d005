/*
 * Renders a single Wi-Fi summary row from a CurrentWifiInfo: a router icon, then either the
 * network name and IP address or a clickable permission prompt, plus a signal and band column when
 * the network is readable. The permission state is derived once from the SSID text and then picks
 * which branches of the layout appear. Two previews render the connected state and the permission
 * state.
 */
package com.mitator.xspeed.base.network.diagnose.compose.wifi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand

import unnamed.AppColors
import unnamed.R
import unnamed.CurrentWifiInfo

/**
 * Matched as a substring of the lowercased SSID, so this value must stay all lowercase or no SSID
 * could ever match it.
 */
const val UNKNOWN_SSID = "unknown ssid"

@Composable
fun WifiInfoCard(
    wifiInfo: CurrentWifiInfo,
    onClick: () -> Unit = {}
) {
    // Lowercasing first makes the match case-insensitive: an SSID of "Unknown SSID" becomes
    // "unknown ssid" and sets this flag. When the SSID is empty, the flag is false, the condition
    // below fails, and the composable emits nothing at all.
    val needPermission = wifiInfo.ssid.lowercase().contains(UNKNOWN_SSID)
    // 未连接且无需授权时不显示
    if (needPermission ||
        wifiInfo.ssid.isNotEmpty()
    ) {
        // IntrinsicSize.Min fixes the row's height to its children's minimum intrinsic height.
        // That gives the weighted Boxes in both columns a bounded height to share.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 图标
            Image(
                painter = painterResource(
                    id = if (wifiInfo.iconRes == 0) R.drawable.ic_diagnosis_router else wifiInfo.iconRes
                ),
                contentDescription = "Router",
                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(6.dp))
                    .background(color = Color.White)
            )

            Spacer(modifier = Modifier.width(12.dp))

            // 文本内容区（左侧）+ 信号与频段（右侧）
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only this prompt text is clickable. In the connected branch onClick is never
                // attached to anything, so the callback only fires in the permission state.
                if (needPermission) {
                    // 第一行：权限提示
                    Text(
                        text = "\u70b9\u51fb\u6388\u4e88\u4f4d\u7f6e\u6743\u9650\u4ee5\u83b7\u53d6WiFi\u4fe1\u606f",
                        color = AppColors.accent(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.clickable(onClick = onClick)
                    )
                } else {
                    // 第一行：SSID
                    Text(
                        text = wifiInfo.ssid.ifEmpty { "\u672a\u8fde\u63a5WiFi" },
                        color = AppColors.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // This weighted Box takes the leftover height, pushing the IP line to the bottom
                // edge while the first line stays at the top.
                Box(modifier = Modifier.weight(1f))

                // 第二行：IP
                if (!needPermission) {
                    // An empty address is shown as "--" rather than an empty line, which keeps the
                    // two-line layout.
                    Text(
                        text = wifiInfo.ipAddress.ifEmpty { "--" },
                        color = AppColors.textSecondary(),
                        fontSize = 12.sp
                    )
                }
            }

            // In the permission state this column is left out entirely, so the weighted text
            // column takes all of the width after the icon.
            if (!needPermission) {
                Column(
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.Top
                ) {
                    // 第一行：图标 + signalText
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_diagnosis_signal),
                            contentDescription = "Signal",
                            modifier = Modifier.size(16.dp),
                            colorFilter = ColorFilter.tint(AppColors.accent()) // 设置新颜色
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = wifiInfo.signalText,
                            color = AppColors.accent(),
                            fontSize = 12.sp
                        )
                    }

                    // Mirrors the spacer in the left column, so the band text lines up with the IP
                    // line and the signal row lines up with the SSID.
                    Box(modifier = Modifier.weight(1f))

                    // 第二行：frequency
                    Text(
                        text = wifiInfo.bandText,
                        color = AppColors.textSecondary(),
                        fontSize = 10.sp
                    )
                }
            }

        }
    }
}

/**
 * Fills in a connected network on a 5 GHz channel, so the SSID, IP, signal and band branches all
 * render.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
fun WifiInfoCardPreview() {
    WifiInfoCard(
        CurrentWifiInfo(
            ssid = "MyWiFi-5G",
            ipAddress = "192.168.1.1",
            rssi = -65,
            channel = 36,
            band = FrequencyBand.BAND_5_2G,
            bssid = "AA:BB:CC:DD:EE:FF",
            linkSpeedMbps = 866,
            frequency = 5180
        )
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
fun WifiInfoCardNeedPermissionPreview() {
    // The SSID equals UNKNOWN_SSID exactly, so needPermission is true. Only the icon and the
    // prompt are drawn, and the empty IP and zero values are never shown.
    WifiInfoCard(
        CurrentWifiInfo(
            ssid = "unknown ssid",
            ipAddress = "",
            rssi = 0,
            channel = 0
        ),
        onClick = {}
    )
}
