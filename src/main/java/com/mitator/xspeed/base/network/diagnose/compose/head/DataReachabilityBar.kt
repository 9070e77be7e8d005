/*
 * Draws a one-line status strip made of a fixed label, a 4dp bar and a status word. The bar and
 * the word share one colour, chosen from status. isRunning, not status, decides whether the bar
 * animates: when it is true, an indeterminate LinearProgressIndicator moves along the bar;
 * otherwise the bar is a solid fill. The two inputs are read independently, so RUNNING status with
 * isRunning false gives a solid bar.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisItemStatus

/**
 * 数据可达性进度条：运行中显示滚动进度，结束后按结果着色
 */
@Composable
fun DataReachabilityBar(
    status: DiagnosisItemStatus,
    isRunning: Boolean
) {
    // SUCCESS and RUNNING share one colour. Any status not listed, including SKIPPED, falls to the
    // muted else colour, while the text branch below gives SKIPPED its own word.
    val color = when (status) {
        DiagnosisItemStatus.SUCCESS -> Color(0xFF19E5D9)
        DiagnosisItemStatus.WARNING -> Color(0xFFFFB020)
        DiagnosisItemStatus.ERROR -> Color(0xFFFF4D4F)
        DiagnosisItemStatus.RUNNING -> Color(0xFF19E5D9)
        else -> Color(0xFF2A3A4A)
    }
    val statusText = when (status) {
        DiagnosisItemStatus.SUCCESS -> "可达"
        DiagnosisItemStatus.WARNING -> "不稳定"
        DiagnosisItemStatus.ERROR -> "不可达"
        DiagnosisItemStatus.RUNNING -> "检测中"
        DiagnosisItemStatus.SKIPPED -> "跳过"
        else -> "待检测"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "数据可达性", color = Color(0xFFC5D1E3), fontSize = 10.sp)
        // This Box is the track. Clipping to a 2dp radius, half the 4dp height, rounds the ends of
        // whatever is drawn inside it. Its background matches the indicator's trackColor, so the
        // running and finished bars show the same track.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color(0xFF141D26))
        ) {
            if (isRunning) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().height(4.dp),
                    color = color,
                    trackColor = Color(0xFF141D26)
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(color)
                )
            }
        }
        // The status word uses the same colour as the bar, so an ERROR result turns both the bar
        // and the word red.
        Text(text = statusText, color = color, fontSize = 10.sp)
    }
}
