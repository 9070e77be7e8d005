/*
 * Lays out the diagnosis action row for the current DiagnosisState, plus an optional
 * location-permission hint beneath it. The when picks which buttons appear. Each button only
 * forwards its click to the matching callback, and nothing is remembered here. Two private helpers
 * draw the filled primary and outlined secondary buttons with the same 44dp height and shape, so
 * buttons placed side by side line up.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.network.diagnose.constants.DiagnosisState

/**
 * PrimaryTextColor is the text colour on the filled PrimaryColor button. SecondaryTextColor is the
 * content colour of the outlined button.
 */
private val PrimaryTextColor = Color(0xFF0B0E15)
private val SecondaryTextColor = Color(0xFFC5D1E3)

/**
 * 诊断操作按钮
 * 未开始：开始诊断 / 快速诊断；进行中：取消诊断；完成：重新诊断 / 快速诊断
 *
 * @param onStartQuickDiagnosis 为 null 时不显示快速诊断
 * @param onShowDiagnosisEffect 为 null 时不显示开启定位权限的提示
 */
@Composable
fun ActionButton(
    diagnosisState: DiagnosisState,
    onStartFullDiagnosis: () -> Unit,
    onCancelDiagnosis: () -> Unit,
    onRestartDiagnosis: () -> Unit,
    onStartQuickDiagnosis: (() -> Unit)? = null,
    onShowDiagnosisEffect: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every button here gets weight 1f. A lone button therefore fills the row, and two
            // buttons split the width left after the 12dp gap equally.
            when (diagnosisState) {
                // While a diagnosis is running, only cancel is offered, even when
                // onStartQuickDiagnosis is supplied.
                DiagnosisState.RUNNING -> {
                    SecondaryButton(text = "取消诊断", onClick = onCancelDiagnosis, modifier = Modifier.weight(1f))
                }

                DiagnosisState.COMPLETED -> {
                    PrimaryButton(text = "重新诊断", onClick = onRestartDiagnosis, modifier = Modifier.weight(1f))
                    // let runs only when the callback is non-null. A null onStartQuickDiagnosis
                    // leaves the primary button alone, filling the row.
                    onStartQuickDiagnosis?.let {
                        SecondaryButton(text = "快速诊断", onClick = it, modifier = Modifier.weight(1f))
                    }
                }

                DiagnosisState.IDLE -> {
                    PrimaryButton(text = "开始诊断", onClick = onStartFullDiagnosis, modifier = Modifier.weight(1f))
                    onStartQuickDiagnosis?.let {
                        SecondaryButton(text = "快速诊断", onClick = it, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
        // The hint appears in every state whenever onShowDiagnosisEffect is non-null. clickable
        // comes before padding, so the 4dp vertical padding is part of the tap area.
        onShowDiagnosisEffect?.let {
            Text(
                text = "开启定位权限，获取完整的WiFi信息",
                color = PrimaryColor,
                fontSize = 12.sp,
                modifier = Modifier
                    .clickable(onClick = it)
                    .padding(vertical = 4.dp)
            )
        }
    }
}

@Composable
private fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The 22dp corner radius is half the 44dp height, which gives the pill fully rounded ends.
    Button(
        onClick = onClick,
        modifier = modifier.height(44.dp),
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor, contentColor = PrimaryTextColor)
    ) {
        Text(text = text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // No container colour is set, so only the 1dp PrimaryColor border and the text mark the
    // outlined button.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(44.dp),
        shape = RoundedCornerShape(22.dp),
        border = BorderStroke(1.dp, PrimaryColor),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = SecondaryTextColor)
    ) {
        Text(text = text, fontSize = 15.sp)
    }
}
