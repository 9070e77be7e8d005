/*
 * Mutable holder of four text and color pairs; each text starts empty and each color white until a
 * caller sets it.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * 游戏诊断总览：加速模式、网络稳定评级、内存占用、剩余续航
 */
class DiagnoseOverview {
    var accModeText: String = ""
    var accModeColor: Color = Color.White
    var stabilityText: String = ""
    var stabilityColor: Color = Color.White
    var memoryText: String = ""
    var memoryColor: Color = Color.White
    var batteryText: String = ""
    var batteryColor: Color = Color.White
}
