/*
 * Draws the game diagnosis summary as one dark, rounded strip that holds four labeled cells:
 * acceleration mode, game quality and stability, memory use, and battery life. OverviewResult
 * takes a GameDiagnoseState and reads the text and color pairs from its diagnoseOverviewResult. It
 * hands each pair, together with a localized title, to OverviewResultBean, which draws one cell.
 * When called with no argument, it uses GameDiagnoseState.createDefault(). The preview stacks that
 * default strip above three strips whose overview values are filled in by hand.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import unnamed.DiagnoseOverview
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseState
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.getDimenSpFromDimenRes

/**
 * 诊断结果总览
 */

@Composable
fun OverviewResult(
    diagnoseState: GameDiagnoseState = GameDiagnoseState.createDefault()
) {
    // All four cells take their text and color from this single overview object, so the strip
    // shows whatever values that object holds when this state is recomposed.
    val overviewResult = diagnoseState.diagnoseOverviewResult
    val isTestFinished = diagnoseState.isTestFinish

    // Clipping comes before the background so the fill follows the rounded corners, and the
    // padding comes after it so the padded band is also colored. The 14dp of padding at top and
    // bottom leaves 72 − 2×14 = 44dp for each column, and SpaceAround places equal space around
    // each of the four cells.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF141D26))
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 加速模式
        OverviewResultBean(
            title = stringResource(DiagnoseResources.StringRes.acc_mode_desc),
            value = overviewResult.accModeText,
            color = overviewResult.accModeColor,
            size = getDimenSpFromDimenRes(DiagnoseResources.Dimen.acc_mode_diag_name_txt_size)
        )

        // game quality and stability
        OverviewResultBean(
            title = stringResource(DiagnoseResources.StringRes.acc_game_quality_stability),
            value = overviewResult.stabilityText,
            color = overviewResult.stabilityColor,
            size = 16.sp
        )

        // memory usage
        OverviewResultBean(
            title = stringResource(DiagnoseResources.StringRes.tv_mem_use),
            value = overviewResult.memoryText,
            color = overviewResult.memoryColor,
            size = 16.sp
        )

        // battery life
        OverviewResultBean(
            title = stringResource(DiagnoseResources.StringRes.tv_battery_life),
            value = overviewResult.batteryText,
            color = overviewResult.batteryColor,
            size = 16.sp
        )
    }
}

/**
 * Draws one cell as a dim title above a colored value. The default color applies only when a
 * caller leaves it out, and all four calls in OverviewResult pass one.
 */
@Composable
private fun OverviewResultBean(
    title: String,
    value: String,
    color: Color = Color(0xFFDDEBF5),
    size: TextUnit
) {
    // Filling the row's remaining height gives the weighted spacer below a fixed space to divide,
    // which is what pins the value to the bottom of the cell.
    Column(
        modifier = Modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // Every title uses the same small, semi-transparent style, no matter what size or color
        // the value below it has.
        Text(
            text = title,
            color = Color(0x99C5D1E3),
            fontSize = 10.sp
        )

        // The weighted spacer takes up whatever height the two texts leave free. This keeps titles
        // aligned at the top and values at the bottom, even though the mode value uses a size read
        // from a dimension resource while the others use 16sp.
        Spacer(modifier = Modifier.weight(1f))
        // Capping the width at 80dp makes a long value, such as a mode name, wrap to more lines
        // instead of widening its cell, and centering keeps the wrapped lines under the title.
        Text(
            modifier = Modifier.widthIn(max = 80.dp),
            text = value,
            color = color,
            fontSize = size,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Renders four strips with 20-unit gaps between them: the default state first, then three
 * hand-filled overviews that vary the mode text and stability grade.
 */
@Preview
@Composable
private fun OverviewResultPreview() {
    Column(horizontalAlignment = Alignment.Start) {
        OverviewResult()
        VerticalSpacer(20)
        OverviewResult(
            GameDiagnoseState.createDefault().run {
                copy(
                    diagnoseOverviewResult = DiagnoseOverview().apply {
                        accModeText = "超强电竞"
                        accModeColor = Color(0xFFFFC720)

                        stabilityText = "SSS"
                        stabilityColor = Color(0xFFFFC720)

                        memoryText = "74%"
                        memoryColor = Color(0xFFDDEBF5)

                        batteryText = "5.18h"
                        batteryColor = Color(0xFFDDEBF5)
                    }
                )
            }
        )
        VerticalSpacer(20)
        OverviewResult(
            GameDiagnoseState.createDefault().run {
                copy(
                    diagnoseOverviewResult = DiagnoseOverview().apply {
                        accModeText = "智能双通道"
                        accModeColor = Color(0xFFDDEBF5)

                        stabilityText = "S"
                        stabilityColor = Color(0xFFffffff)

                        memoryText = "74%"
                        memoryColor = Color(0xFFDDEBF5)

                        batteryText = "5.18h"
                        batteryColor = Color(0xFFDDEBF5)
                    }
                )
            }
        )
        VerticalSpacer(20)
        OverviewResult(
            GameDiagnoseState.createDefault().run {
                copy(
                    diagnoseOverviewResult = DiagnoseOverview().apply {

                        accModeText = "基站VIP"
                        accModeColor = Color(0xFFDDEBF5)

                        stabilityText = "A"
                        stabilityColor = Color(0xB3DDEBF5)

                        memoryText = "74%"
                        memoryColor = Color(0xFFDDEBF5)

                        batteryText = "5.18h"
                        batteryColor = Color(0xFFDDEBF5)
                    }
                )
            }
        )
    }

}
