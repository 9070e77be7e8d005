/*
 * Renders one card that stacks Wi-Fi details, network type and carrier, and an export-report link,
 * and supplies previews. It decides from the SSID and the two strings whether anything is drawn at
 * all. It passes the permission and export callbacks straight through to the tappable parts.
 */
package com.mitator.xspeed.base.network.diagnose.compose.wifi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.network.diagnose.entity.FrequencyBand

import java.util.Locale

import unnamed.AppColors
import unnamed.CurrentWifiInfo

/**
 * 连接信息卡片
 * 
 * 显示当前网络连接信息，合并 WiFi 详情卡片和网络类型卡片到同一个卡片中
 * - 网络类型和运营商 (networkType, operatorName)
 * - WiFi 相关信息（由 WifiInfoCard 显示）
 * 
 * 规则：
 * 1. WiFi 信息和网络信息都没有时，不显示卡片
 * 2. 两者都有时，只显示一个卡片，中间用分割线分隔
 * 
 * @param wifiInfo WiFi 信息
 * @param networkType 网络类型（如 "WiFi", "4G", "5G"）
 * @param operatorName 运营商名称
 * @param onRequestLocationPermission 请求定位权限回调
 * @param onExportReport 导出诊断报告回调
 */
@Composable
fun ConnectionInfoCard(
    wifiInfo: CurrentWifiInfo,
    networkType: String = "",
    operatorName: String = "",
    onRequestLocationPermission: () -> Unit = {},
    onExportReport: () -> Unit = {}
) {
    // 判断是否显示 WiFi 相关内容
    // 显示条件：有 SSID 且不是未知网络，或者是未知网络（需要权限）
    val isUnknownSsid = wifiInfo.ssid.lowercase(Locale.ROOT).contains("unknown ssid")
    // This is true whenever the SSID is non-empty, because a matching "unknown ssid" text is
    // itself non-empty. The match ignores case, so "<Unknown SSID>" counts too. Locale.ROOT keeps
    // the lowercasing independent of the device language.
    val hasWifiSection = (wifiInfo.ssid.isNotEmpty() && !isUnknownSsid) || isUnknownSsid

    // 判断是否显示网络信息
    val hasNetworkInfo = networkType.isNotEmpty() || operatorName.isNotEmpty()

    // 如果都没有内容，不显示卡片
    if (!hasWifiSection && !hasNetworkInfo) {
        // Returning before Card means nothing is emitted. For example, an empty SSID with empty
        // networkType and operatorName leaves no empty shell.
        return
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppColors.instance.cardBackground()
        )
    ) {
        // WifiInfoCard and NetworkInfoCard are called unconditionally. hasWifiSection only gates
        // the whole card and the divider.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // WiFi 详情区域
            WifiInfoCard(
                wifiInfo = wifiInfo,
                onClick = onRequestLocationPermission
            )
            
            // 如果有 WiFi 信息和网络信息，添加分割线
            if (hasWifiSection && hasNetworkInfo) {
                // The divider appears only when both flags hold. With just one section there is
                // nothing to separate.
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = AppColors.instance.dividerColor().copy(alpha = 0.3f)
                )
            }
            
            // 网络类型和运营商区域
            NetworkInfoCard(
                network = networkType,
                carrier = operatorName
            )
            // The export link is always the last row. Because clickable comes before padding in
            // the modifier chain, the padded area is tappable too.
            Text(
                text = "导出报告",
                color = AppColors.accent(),
                fontSize = 12.sp,
                modifier = Modifier.clickable(onClick = onExportReport).padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}

// ==================== 预览 ====================

@Preview(showBackground = true, backgroundColor = 0xFF1a1a2e)
@Composable
fun ConnectionInfoCardWifiPreview() {
    // A named SSID plus "WiFi" makes both flags true, so this preview shows the divider.
    ConnectionInfoCard(
        wifiInfo = CurrentWifiInfo(
            ssid = "MyWiFi-5G",
            ipAddress = "192.168.1.1",
            rssi = -65,
            channel = 36,
            band = FrequencyBand.BAND_5_2G,
            bssid = "AA:BB:CC:DD:EE:FF",
            linkSpeedMbps = 866,
            frequency = 5180           // 5GHz频率
        ),
        networkType = "WiFi",
        operatorName = "中国移动"
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF1a1a2e)
@Composable
fun ConnectionInfoCardMobilePreview() {
    // With a default CurrentWifiInfo, the card still shows because "4G" makes hasNetworkInfo true.
    ConnectionInfoCard(
        wifiInfo = CurrentWifiInfo(),
        networkType = "4G",
        operatorName = "卡1: 中国移动 | 卡2: 中国联通"
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF1a1a2e)
@Composable
fun ConnectionInfoCardNeedPermissionPreview() {
    // "unknown ssid" sets isUnknownSsid, so the Wi-Fi section counts and the divider appears. Taps
    // on the Wi-Fi part reach onRequestLocationPermission through WifiInfoCard's onClick.
    ConnectionInfoCard(
        wifiInfo = CurrentWifiInfo(
            ssid = "unknown ssid",  // 未知SSID
            ipAddress = "",
            rssi = 0,
            channel = 0
        ),
        networkType = "WiFi",
        operatorName = "中国移动",
        onRequestLocationPermission = {}
    )
}
