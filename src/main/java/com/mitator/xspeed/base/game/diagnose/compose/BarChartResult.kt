/*
 * Renders a game diagnosis result card in Compose from a GameDiagnoseState. The card has up to two
 * delay tiles, a matching legend and a live line chart hosted through AndroidView. Which tiles and
 * legend entries appear depends on the network type from NetworkFlags, the gaming mode flag from
 * GamingModeConfig and the result's dual tunnel flag. The chart view is built once in the factory.
 * It is then fed in update with the state's main and aux delay samples, each routed to one of two
 * series by the accel mode, the acc flag and the network type.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.mitator.xspeed.base.ext.view.chart.MultiLineChart
import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseState
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer

import unnamed.AccModeSwitcher
import unnamed.DiagnoseDetailData
import unnamed.GamingModeConfig
import unnamed.NetworkFlags

@Composable
fun BarChartResult(state: GameDiagnoseState = GameDiagnoseState.createDefault()) {
    val isTestFinish = state.isTestFinish
    val gameDiagnoseResultValue = state.gameDiagnoseResult


    val netState = state.curNetType
    val gamingMode = GamingModeConfig.getInstance().isGamingMode()

    val result = gameDiagnoseResultValue
    val isSplit = result.isDualTunnel
    // With a dual tunnel the two tiles show mainDelay and auxDelay separately; otherwise both
    // tiles show the same avgDelay.
    val delay1047Value = if (isSplit) result.mainDelay else result.avgDelay
    val delay99Value = if (isSplit) result.auxDelay else result.avgDelay
    // True only when the summary color string equals the literal exactly (equals is case
    // sensitive, so an upper case form fails). When true the tile value is drawn white, otherwise
    // in the E53155 color.
    val delay1 =
        if (isSplit) {
            result.mainSummaryColor.equals("#29d4f4")
        } else {
            result.resultColor.equals("#29d4f4")
        }
    val delay2 =
        if (isSplit) {
            result.minorSummaryColor.equals("#29d4f4")
        } else {
            result.resultColor.equals("#29d4f4")
        }

    // Picks the delay that decides whether the chart is reset. Example: accel mode 0, isAcc true,
    // Wi-Fi picks auxDelay; accel mode 1 on Wi-Fi, or isAcc false, picks mainDelay.
    val delay =
        if ((AccModeSwitcher.getAccMode() != 0 && !NetworkFlags.isMobileNetwork(netState))
            || !state.isAcc
        ) {
            state.mainDelay
        } else {
            state.auxDelay
        }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF141D26))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The first tile appears only off mobile networks. Its weight(1f) makes it split the
            // row width equally with the second tile when both show.
            if (!NetworkFlags.isMobileNetwork(netState)) {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFF1C252F))
                        .padding(12.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(DiagnoseResources.Drawable.diag_wifi_label),
                            contentDescription = "",
                            modifier = Modifier
                                .size(20.dp)
                        )
                        HorizontalSpacer(4)
                        Text(
                            text = stringResource(DiagnoseResources.Strings.tv_diagnose_wifi_avg_delay),
                            color = Color(0xFFDDEBF5),
                            fontSize = 12.sp
                        )
                    }

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Until the test finishes, a dash placeholder is shown and the "ms" suffix
                        // is left out. "%.0f" rounds to a whole number, so 23.6 becomes "24".
                        val delayText = if (isTestFinish) {
                            String.format("%.0f", delay1047Value)
                        } else {
                            "— —"
                        }

                        // After the test finishes, the value color comes from delay1; before that
                        // a translucent grey is used, whatever delay1 holds.
                        val color = if (isTestFinish) {
                            if (delay1) Color.White else Color(0xFFE53155)
                        } else {
                            Color(0x80C5D1E3)
                        }

                        Text(
                            text = delayText,
                            color = color,
                            fontSize = 20.sp
                        )

                        if (isTestFinish) {
                            Text(
                                text = "ms",
                                color = Color(0x99C5D1E3),
                                fontSize = 20.sp
                            )
                        }
                    }
                }
                // The gap belongs to the first tile, so no leading gap appears when that tile is
                // hidden.
                HorizontalSpacer(12)
            }
            // The second tile ignores the network type and shows in gaming mode or with a dual
            // tunnel. On a mobile network with neither, the row is empty.
            if (gamingMode || isSplit) {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFF1C252F))
                        .padding(12.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(DiagnoseResources.Drawable.diag_mobile_label),
                            contentDescription = "",
                            modifier = Modifier
                                .size(20.dp)
                        )
                        HorizontalSpacer(4)

                        Text(
                            text = stringResource(DiagnoseResources.Strings.tv_diagnose_mobile_avg_delay),
                            color = Color(0xFFDDEBF5),
                            fontSize = 12.sp
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val delayText = if (isTestFinish) {
                            // Same formatting and placeholder rules as the first tile, but using
                            // delay99Value and delay2.
                            String.format("%.0f", delay99Value)
                        } else {
                            "— —"
                        }

                        val color = if (isTestFinish) {
                            if (delay2) Color.White else Color(0xFFE53155)
                        } else {
                            Color(0x80C5D1E3)
                        }

                        Text(
                            text = delayText,
                            color = color,
                            fontSize = 20.sp
                        )

                        if (isTestFinish) {
                            Text(
                                text = "ms",
                                color = Color(0x99C5D1E3),
                                fontSize = 20.sp
                            )
                        }
                    }
                }
            }
        }

        VerticalSpacer(12)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The legend entries use the same conditions as the tiles above, so each visible tile
            // has a matching color key.
            if (!NetworkFlags.isMobileNetwork(netState)) {
                Box(
                    modifier = Modifier
                        .width(10.dp)
                        .height(3.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color(0xFFE53155))
                )
                HorizontalSpacer(4)
                Text(
                    text = stringResource(DiagnoseResources.Strings.tv_diagnose_wifi_delay),
                    color = Color(0x80C5D1E3),
                    fontSize = 10.sp
                )
            }

            if (gamingMode || isSplit) {
                // This gap is emitted with the second entry, so when the first entry is hidden the
                // legend starts with a 12 dp indent.
                HorizontalSpacer(12)
                Box(
                    modifier = Modifier
                        .width(10.dp)
                        .height(3.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color(0xFF2AEBEF))
                )
                HorizontalSpacer(4)
                Text(
                    text = stringResource(DiagnoseResources.Strings.tv_diagnose_mobile_delay),
                    color = Color(0x80C5D1E3),
                    fontSize = 10.sp
                )
            }
        }

        // The factory runs once to create the chart view. Update runs after creation and again
        // whenever the state values it reads change, adding that state's samples to the existing
        // view.
        AndroidView(
            factory = {
                MultiLineChart(it).apply {
                    // Configures the chart with empty text arguments, red and black platform
                    // colors and a color resource resolved from the view's context.
                    initChart(
                        "",
                        "",
                        "",
                        android.graphics.Color.RED,
                        it.getColor(DiagnoseResources.Color.diag_vice_line_chart_color),
                        android.graphics.Color.BLACK
                    )
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            update = { view ->
                if (delay <= 0) {
                    // A non-positive selected delay clears the chart before any sample is added in
                    // this pass, so a later positive sample in the same call starts a fresh
                    // series.
                    view.resetData()
                }
                if (state.limit > 0) {
                    // The limit line is drawn only for a positive limit; zero or negative values
                    // leave the chart as it is.
                    view.setLimitLine(state.limit)
                }
                if (state.mainDelay > 0) {
                    if (!NetworkFlags.isMobileNetwork(netState)) {
                        // Off mobile networks the main sample goes to the first series; on mobile
                        // it goes to the second.
                        view.addDelay1(state.mainRecvSeq, state.mainDelay)
                    } else {
                        view.addDelay2(state.mainRecvSeq, state.mainDelay)
                    }
                }
                if (state.auxDelay > 0) {
                    // The aux sample joins the first series only with accel mode 0, acc active and
                    // a non-mobile network; in every other case it goes to the second series.
                    if (AccModeSwitcher.getAccMode() == 0 && state.isAcc && !NetworkFlags.isMobileNetwork(netState)) {
                        view.addDelay1(state.auxRecvSeq, state.auxDelay)
                    } else {
                        view.addDelay2(state.auxRecvSeq, state.auxDelay)
                    }
                }
            }
        )
    }
}

@Preview
@Composable
private fun BarChartResultPreview() {
    // A default result with isDualTunnel set to true, so the preview shows the second tile and its
    // legend whatever the gaming mode is.
    val gameDiagnoseResult = DiagnoseDetailData()
    gameDiagnoseResult.isDualTunnel = true
    BarChartResult(
        GameDiagnoseState.createDefault().copy(gameDiagnoseResult = gameDiagnoseResult)
    )
}
