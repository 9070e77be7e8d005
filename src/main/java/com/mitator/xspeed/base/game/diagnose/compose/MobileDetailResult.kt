/*
 * Builds the mobile-network card of a game diagnosis from a GameDiagnoseState. isDualTunnel picks
 * whether each figure comes from the auxiliary fields or the main ones. The code then fills a list
 * of DiagnoseDetailItem entries, lays it out three per row and closes with a NetworkChannelStatus
 * strip. A remembered expanded flag decides which entries join the list, and tapping the header
 * flips that flag and reports the new value through ReportSender. The list is rebuilt on every
 * recomposition, so it always matches the current flag and state.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import com.mitator.xspeed.base.game.diagnose.manager.GameDiagnoseManager
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseState
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer

import unnamed.DiagnoseDetailItem
import unnamed.NetworkFlags
import unnamed.ReportSender

/**
 * Draws the card for one diagnosis state. The default argument from
 * GameDiagnoseState.createDefault() lets the preview call it without arguments.
 */
@Composable
fun MobileDetailResult(
    state: GameDiagnoseState = GameDiagnoseState.createDefault()
) {
    // Used only by the base-station entry, which takes its text and colour as given.
    val curDelayValue = state.diagnoseEdgeRouterDelayResult
    val curDiagnoseResultValue = state.gameDiagnoseResult
    // When true, every per-line figure below, the status colour and the summary description come
    // from the aux or minor fields. When false, they come from the main ones.
    val isAltLine = curDiagnoseResultValue.isDualTunnel
    // Attached only to the high-delay-rate entry, as the content of its popup.
    val delayStandardTips =
        GameDiagnoseManager.getHighDelayStandardTips(curDiagnoseResultValue)
    // Exact, case-sensitive string match on the colour of the active line. A match draws the
    // channel delay in white and the status strip as connected; anything else draws them in red.
    val isDiagnoseLine = if (isAltLine) {
        curDiagnoseResultValue.minorSummaryColor == "#29d4f4"
    } else {
        curDiagnoseResultValue.resultColor == "#29d4f4"
    }
    // On mobile networks this adds the base-station entry and lets collapsing hide the skill-loss
    // entry as well.
    val curIsMobile = NetworkFlags.isMobile(state.curNetType)
    val delay = if (isAltLine) {
        curDiagnoseResultValue.auxDelay
    } else {
        curDiagnoseResultValue.avgDelay
    }
    val skillLoss = if (isAltLine) {
        curDiagnoseResultValue.auxUpLossCount
    } else {
        curDiagnoseResultValue.upLossCount
    }
    val loseRate = if (isAltLine) {
        curDiagnoseResultValue.auxUpLossRate
    } else {
        curDiagnoseResultValue.mainUpLossRate
    }
    val pvpDelay = if (isAltLine) {
        curDiagnoseResultValue.auxHighDelayCount
    } else {
        curDiagnoseResultValue.highDelayCount
    }
    val highDelayRate = if (isAltLine) {
        curDiagnoseResultValue.auxHighDelayRate
    } else {
        curDiagnoseResultValue.mainUpHighDelayRate
    }
    // Starts expanded and survives recomposition through remember. Nothing here keeps it when the
    // composable leaves the composition.
    var isDetailExpanded by remember {
        mutableStateOf(true)
    }

    // The order of adds sets each entry's grid position, reading left to right and then down.
    val detailData = ArrayList<DiagnoseDetailItem>()
    // Delay is rounded to whole milliseconds with "%.0f", so 37.6 shows as "38".
    detailData.add(
        DiagnoseDetailItem(
            value = String.format("%.0f", delay),
            unit = "ms",
            labelRes = DiagnoseResources.StringRes.tv_diagnose_mobile_channel_delay,
            color = if (isDiagnoseLine) Color.White else Color(
                0xFFE53155
            )
        )
    )

    // 移动网络增加基站延迟项目
    if (curIsMobile) {
        detailData.add(
            DiagnoseDetailItem(
                value = curDelayValue.thirdText,
                unit = "ms",
                labelRes = DiagnoseResources.StringRes.tv_base_station_delay_network,
                color = curDelayValue.thirdColor
            )
        )
    }

    // 其他通用项目
    detailData.add(
        DiagnoseDetailItem(
            value = "${curDiagnoseResultValue.upSendCount}",
            unit = "",
            labelRes = DiagnoseResources.StringRes.tv_diagnose_up_send_cnt
        )
    )
    // Collapsing hides skill loss only on mobile. Item counts are: mobile expanded 7, mobile
    // collapsed 3, other expanded 6, other collapsed 3.
    if (isDetailExpanded || !curIsMobile) {
        detailData.add(
            DiagnoseDetailItem(
                value = "$skillLoss",
                unit = "",
                labelRes = DiagnoseResources.StringRes.tv_diagnose_skill_loss
            )
        )
    }
    // Loss and high-delay rates are fractions scaled by 100. For example, 0.0234 becomes "2.3%".
    if (isDetailExpanded) {
        detailData.add(
            DiagnoseDetailItem(
                value = String.format("%.1f", loseRate * 100) + "%",
                unit = "",
                labelRes = DiagnoseResources.StringRes.tab_speedtest_router_lose_percent
            )
        )
        detailData.add(
            DiagnoseDetailItem(
                value = "$pvpDelay",
                unit = "",
                labelRes = DiagnoseResources.StringRes.tv_diagnose_pvp_screen_delay
            )
        )
        // The only entry with highlight set, so it is the only one that can show the tips popup.
        detailData.add(
            DiagnoseDetailItem(
                value = String.format("%.1f", highDelayRate * 100) + "%",
                unit = "",
                labelRes = DiagnoseResources.StringRes.tv_diagnose_high_delay_rate,
                color = Color.White,
                highlight = true,
                tip = delayStandardTips
            )
        )
    }

    // The card itself is a rounded dark panel holding the header, a divider, the grid and the
    // status strip.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF141D26)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题栏
        Row(
            modifier = Modifier
                .padding(12.dp)
                .clickable {
                    // The flag flips before the report, so the report carries the new state: "1"
                    // right after expanding and "0" right after collapsing.
                    isDetailExpanded = !isDetailExpanded
                    ReportSender.reportMessageButton(
                        "diagnose_mobile_expand",
                        if (isDetailExpanded) "1" else "0",
                        "-1000"
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = DiagnoseResources.Drawable.diag_mobile_label),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            HorizontalSpacer(4)

            Text(
                text = stringResource(id = DiagnoseResources.StringRes.acc_network_mobile),
                color = Color.White,
                fontSize = 14.sp
            )

            // Takes all leftover width, which pushes the toggle label and icon to the right edge.
            Spacer(modifier = Modifier.weight(1f))

            // Names the action a tap will take: the collapse text while expanded, the expand text
            // while collapsed.
            Text(
                text = stringResource(id = if (isDetailExpanded) DiagnoseResources.StringRes.collapse_text
                else DiagnoseResources.StringRes.expand_text),
                color = Color(0x99C5D1E3),
                fontSize = 10.sp
            )

            // The icon follows the same flag as the label beside it.
            Image(
                painter = painterResource(id = if (isDetailExpanded) DiagnoseResources.Drawable.diag_collapse_btn else DiagnoseResources.Drawable.diag_expand_btn),
                contentDescription = "",
                modifier = Modifier.size(12.dp)
            )
        }

        // 分割线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF232D37))
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 详情内容，每行3项
            for (rowStart in 0 until detailData.size step 3) {
                // One row per group of three entries, starting at indices 0, 3, 6 and so on.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Always emits three equally weighted cells, so a partial last row keeps the
                    // same column widths. With 7 entries, the third row holds index 6 and two
                    // empty cells.
                    repeat(3) { innerIndex ->
                        val itemIndex = rowStart + innerIndex
                        if (itemIndex < detailData.size) {
                            DiagnoseDetailResultItem(
                                modifier = Modifier.weight(1f),
                                resultValue = detailData[itemIndex].value,
                                resultUnit = detailData[itemIndex].unit,
                                textRes = detailData[itemIndex].labelRes,
                                color = detailData[itemIndex].color,
                                showTips = detailData[itemIndex].highlight,
                                popUpContent = detailData[itemIndex].tip
                            )
                        } else {
                            // An empty placeholder that takes one share of the row width.
                            Box(modifier = Modifier.weight(1f))
                        }
                    }
                }

                // Added after every row, the last one included.
                VerticalSpacer(16)
            }
        }

        // The description comes from the same line as the colour test, so the text and the
        // connected flag always describe one line.
        NetworkChannelStatus(
            summaryDesc = if (isAltLine) curDiagnoseResultValue.minorSummaryDesc else curDiagnoseResultValue.resultDesc,
            connected = isDiagnoseLine
        )
    }
}

/**
 * Shows the card with the default state and starts expanded.
 */
@Composable
@Preview
private fun MobileDetailResultPreview() {
    MobileDetailResult()
}
