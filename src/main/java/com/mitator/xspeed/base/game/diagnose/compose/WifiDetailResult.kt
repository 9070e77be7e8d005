/*
 * Renders a collapsible Wi-Fi diagnosis card from a GameDiagnoseState. The isDualTunnel flag
 * decides whether the Wi-Fi-specific fields or the general up-link fields feed the metrics. Those
 * metrics are formatted into DiagnoseDetailItem entries and drawn three per row. A remembered
 * expand flag, starting true, decides whether five count and rate items are added after the three
 * delay items. Tapping the header flips the flag and reports the new state, and the recomposition
 * that follows rebuilds the list.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.game.diagnose.R
import com.mitator.xspeed.base.game.diagnose.manager.GameDiagnoseManager
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseState
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer

import unnamed.DiagnoseDetailItem
import unnamed.ReportSender

@Composable
fun WifiDetailResult(
    gameDiagnoseState: GameDiagnoseState = GameDiagnoseState.createDefault()
) {

    val diagnoseEdgeRouterDelayResultValue = gameDiagnoseState.diagnoseEdgeRouterDelayResult
    val gameDiagnoseResultValue = gameDiagnoseState.gameDiagnoseResult

    val isSuggestNetType = gameDiagnoseResultValue.isDualTunnel

    // remember keeps the flag across recompositions only while this composable stays in
    // composition. When it re-enters composition, the flag starts expanded again.
    val expand = remember { mutableStateOf(true) }

    // The tip is attached only to the high-delay-rate item, so it appears only when the card is
    // expanded.
    val lossCountTips = GameDiagnoseManager.getHighDelayStandardTips(gameDiagnoseResultValue)

    // The comparison is exact and case-sensitive, so only the string "#29d4f4" counts as good. The
    // result only colors the first delay value: white when good, red otherwise.
    val isGoodChannel = if (isSuggestNetType) {
        (gameDiagnoseResultValue.mainSummaryColor == "#29d4f4")
    } else {
        (gameDiagnoseResultValue.resultColor == "#29d4f4")
    }

    // Converting to Double lets "%.0f" round to a whole number, so a delay of 23.6 is shown as
    // "24".
    val delayValue = if (isSuggestNetType) gameDiagnoseResultValue.mainDelay.toDouble() else gameDiagnoseResultValue.avgDelay.toDouble()
    val lostCntValue = if (isSuggestNetType) gameDiagnoseResultValue.wifiUpLossCount else gameDiagnoseResultValue.upLossCount
    val lostRateValue = if (isSuggestNetType) gameDiagnoseResultValue.wifiUpLossRate else gameDiagnoseResultValue.mainUpLossRate
    val pvpLagCount = if (isSuggestNetType) gameDiagnoseResultValue.wifiHighDelayCount else gameDiagnoseResultValue.highDelayCount
    val highDelayRate = if (isSuggestNetType) gameDiagnoseResultValue.wifiHighDelayRate else gameDiagnoseResultValue.mainUpHighDelayRate

    // The list is rebuilt on every recomposition, and its order fixes grid positions. The three
    // delay items always form the first row.
    val confValues = mutableListOf<DiagnoseDetailItem>()
    confValues.add(
        DiagnoseDetailItem(
            value = "%.0f".format(delayValue),
            unit = "ms",
            labelRes = R.string.tv_diagnose_wifi_channel_delay,
            color = if (isGoodChannel) Color.White else Color(0xFFE53155)
        )
    )
    // The second and third items take their text and color as prepared by the edge-router delay
    // result, without any further formatting here.
    confValues.add(
        DiagnoseDetailItem(
            value = diagnoseEdgeRouterDelayResultValue.firstText,
            unit = "ms",
            labelRes = R.string.tv_residential_band_delay_network,
            color = diagnoseEdgeRouterDelayResultValue.firstColor
        )
    )
    confValues.add(
        DiagnoseDetailItem(
            value = diagnoseEdgeRouterDelayResultValue.secondText,
            unit = "ms",
            labelRes = R.string.tv_router_delay_network,
            color = diagnoseEdgeRouterDelayResultValue.secondColor
        )
    )
    // When collapsed there are 3 items, which makes one row. When expanded there are 8 items,
    // which make three rows, and the last row holds one empty cell.
    if (expand.value) {
        confValues.add(
            DiagnoseDetailItem(
                value = gameDiagnoseResultValue.upSendCount.toString(),
                unit = "",
                labelRes = R.string.tv_diagnose_up_send_cnt
            )
        )
        confValues.add(
            DiagnoseDetailItem(
                value = lostCntValue.toString(),
                unit = "",
                labelRes = R.string.tv_diagnose_skill_loss
            )
        )
        // The rate is a fraction that is scaled to a percentage, so 0.0123 becomes "1.2%".
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        confValues.add(
            DiagnoseDetailItem(
                value = "%.1f".format(lostRateValue * 100) + "%",
                unit = "",
                labelRes = R.string.tab_speedtest_router_lose_percent
            )
        )
        confValues.add(
            DiagnoseDetailItem(
                value = pvpLagCount.toString(),
                unit = "",
                labelRes = R.string.tv_diagnose_pvp_screen_delay
            )
        )
        // This item is the only one built with highlight set to true and a tip. Its color is white
        // regardless of the channel quality.
        confValues.add(
            DiagnoseDetailItem(
                value = "%.1f".format(100 * highDelayRate) + "%",
                unit = "",
                labelRes = R.string.tv_diagnose_high_delay_rate,
                color = Color.White,
                highlight = true,
                tip = lossCountTips
            )
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(color = Color(0xFF141D26)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because padding comes before clickable in the chain, the 12dp padding is outside the
        // touch area.
        Row(
            modifier = Modifier.padding(12.dp).clickable(onClick = {
                expand.value = !expand.value
                val value: String = if (expand.value) {
                    "1"
                } else {
                    "0"
                }
                ReportSender.reportMessageButton("diagnose_wifi_expand", value, "-1000")
            }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                painter = painterResource(R.drawable.diag_wifi_label),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )

            HorizontalSpacer(width = 4)
            Text(
                text = "Wi-Fi",
                color = Color.White,
                fontSize = 14.sp,
            )

            // The weighted spacer takes the remaining width, which pushes the label and the arrow
            // to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(
                    if (expand.value) {
                        R.string.collapse_text
                    } else {
                        R.string.expand_text
                    }
                ),
                color = Color(0x99C5D1E3),
                fontSize = 10.sp
            )
            Image(
                painter = painterResource(if (expand.value) R.drawable.diag_collapse_btn else R.drawable.diag_expand_btn),
                contentDescription = "",
                modifier = Modifier.size(12.dp)
            )
        }
        // This is a 1dp divider that separates the header from the metric grid.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color(0xFF232D37))
        )

        Column(
            modifier = Modifier.fillMaxSize().padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val confContentCount = confValues.size
            // Lay out the items three per row, padding short rows with empty boxes
            for (row in 0..confContentCount - 1 step 3) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ) {
                    for (column in 0..2) {
                        val index = row + column
                        if (index < confContentCount) {
                            DiagnoseDetailResultItem(
                                modifier = Modifier.weight(1f),
                                confValues[index].value,
                                confValues[index].color,
                                confValues[index].unit,
                                confValues[index].labelRes,
                                confValues[index].highlight,
                                confValues[index].tip
                            )
                        } else {
                            // The weighted empty box fills a missing cell so that the cells in a
                            // short row keep the same widths as in full rows.
                            Box(
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
                // The spacer follows every row, including the last one, so 16dp of space also sits
                // above the status line.
                VerticalSpacer(height = 16)
            }
        }

        // The status line always uses the main summary fields, even when isDualTunnel is false. By
        // contrast, isGoodChannel switches to resultColor in that case.
        NetworkChannelStatus(gameDiagnoseResultValue.mainSummaryDesc, gameDiagnoseResultValue.mainSummaryColor == "#29d4f4")
    }

}

/**
 * The preview renders the card with the default state from GameDiagnoseState.createDefault().
 */
@Preview
@Composable
private fun WifiDetailResultPreview() {
    WifiDetailResult()
}
