/*
 * Builds one Compose card that summarizes an acceleration session. The card has a header with the
 * app icon, package name and time range, a mode panel with four indicator cells, rows for
 * duration, node and traffic, a list of the first ten IP destinations with an optional others
 * total, a ping legend, and a line chart. All figures are worked out at the top of the composable
 * from item, through AccSummaryReportRepository and the mode helpers, and the nested layout only
 * reads them. As a result the traffic rows, the remainder total and the legend all use the same
 * values in one composition. uiState supplies only the IP location map and the argument passed to
 * the detail click target.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.settings.AppStrings
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.getDimenSpFromDimenRes
import com.mitator.xspeed.component.image.MnaGlideImage
import unnamed.AccModeResMapper
import unnamed.AccModeSwitcher
import unnamed.TimeUtil
import unnamed.IpTrafficInfo

/**
 * Renders one summary card for item. uiState supplies the location map for the address
 * list and is forwarded to the detail click handler.
 */
@Composable
fun AccSummaryListItem(item: AccSummary, uiState: AccSummaryState) {

        // dpGap sets the card corner radius, the outer padding, the border shape and the
        // horizontal inset of the mode row, so changing it changes all of them together.
        val dpGap = 16.dp
        val dpIconSize = 42.dp

        // hGameTotal supplies the total, wifi and cellular sizes. Its totalSize feeds the game
        // flow row, the others remainder and both per-network rows.
        val hGameTotal = AccSummaryReportRepository.getGameTotalTrafficSize(item)
        // A null accMode is read as 0. Both exclusion flags come from this one value, and they
        // drive both the legend below and the series passed to MultiLineChartFactory, so they stay in step.
        val wifiTrafficMode = item.accMode ?: 0
        // Wifi ping is excluded only in cellular mode. Mobile ping is excluded only in a wifi mode
        // without mobile aux, so a wifi mode with aux keeps both entries.
        val excludeWPing = AccModeSwitcher.isCellularMode(wifiTrafficMode)
        val excludeMPing = AccModeSwitcher.isWifiMode(wifiTrafficMode) && !AccModeSwitcher.isMobileAuxMode(wifiTrafficMode)

        // take(10) below keeps the first ten entries in the order this call returns them. With
        // fewer than ten entries it keeps them all, and with an empty list it keeps none and the
        // sum stays 0.
        val ipTrafficInfoList: List<IpTrafficInfo> = AccSummaryReportRepository.getGameIpTrafficInfoInfo(item)
        var top10Size: Long = 0
        val top10List = ipTrafficInfoList.take(10)
        // top10Size is the sum of totalSize over the kept entries, used only to derive the
        // remainder below.
        for (ipTrafficInfo in top10List) {
            top10Size += ipTrafficInfo.totalSize
        }
        // The remainder is the session total minus the first-ten sum. For example, a total of 5000
        // bytes with the first ten summing to 4200 gives 800. It is shown only when the list has
        // more than ten entries.
        val otherSize = hGameTotal.totalSize() - top10Size

        // accUiMode is read separately from the accMode used for the exclusion flags, with null
        // read as 2. It picks the mode label, the text colours, the panel background and the star
        // image.
        val accMode = item.accUiMode ?: 2
        val modeTxtColor = getAccModeTxtColor(accMode)
        val indicatorsTxtColor = getIndicatorTxtColor(accMode)

        // indicatorInfo feeds all four cells of the indicator row. Stability is passed as is, and
        // the three numeric fields are turned into text with toString.
        val indicatorInfo = AccSummaryReportRepository.getIndicatorInfo(item)

        // The panel height is shared by the Box and its background image so the image covers the
        // panel exactly. The two inner rows, 32 dp and 86 dp, add up to these 118 dp.
        val dpHeightIndicatePannel = 118.dp

        // Modifier order matters here. clip comes before background so the gradient keeps the
        // rounded corners, border uses the same shape, and padding is applied last so the content
        // sits inside the border. The radial gradient is centred at Offset.Zero, so it brightens
        // from the top-left corner.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dpGap))
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0xFF404040),
                            Color(0xFF1D1D1D),
                        ),
                        center = Offset.Zero
                    )
                )
                .border(
                    width = 1.dp,
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0x33FFFFFF),
                            Color(0x33141414),
                            Color(0x33999999),
                        ),
                        start = Offset(1000f, 0f),
                        end = Offset(0f, 0f)
                    ),
                    shape = RoundedCornerShape(dpGap)
                )
                .padding(dpGap),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier  ,
                horizontalArrangement = Arrangement. Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // When there is no accelerateUrl, an empty string is passed as the image model.
                MnaGlideImage(
                    modifier = Modifier
                        .size(dpIconSize)
                        .clip(RoundedCornerShape(6.dp)),
                    model = item.accAppInfo?.accelerateUrl ?: "",
                    width = dpIconSize,
                    height = dpIconSize
                )

                HorizontalSpacer(10)

                Column(
                    modifier = Modifier  ,
                    verticalArrangement = Arrangement. Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The package name is shown as the title text, and an empty string is used
                    // when app info is absent.
                    Text(
                        text = item?.accAppInfo?.packageName ?: "",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600)
                    )

                    VerticalSpacer(5)

                    // Both ends of the range go through TimeUtil.formatTime and are joined with a
                    // literal " To ".
                    Text(
                        text = TimeUtil.formatTime(item.accStartTime) + " To " + TimeUtil.formatTime(item.accStopTime),
                        color = Color(0x99FFFFFF),
                        fontSize = 10.sp,
                        fontWeight = FontWeight(400)
                    )
                }
            }

            VerticalSpacer(8)

            // The Box stacks the background Image first and the Column second, so the indicator
            // content is drawn on top of the mode-specific background.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dpHeightIndicatePannel),
                contentAlignment = Alignment.TopStart
            ) {
                // FillBounds stretches the background to the full width and the fixed height,
                // ignoring its aspect ratio.
                Image(
                    painter = painterResource(id = getIndicatorBgResId(accMode)),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dpHeightIndicatePannel),
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    modifier = Modifier  ,
                    verticalArrangement = Arrangement. Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .padding(start = dpGap, end = dpGap),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // weight(1f) gives the label all remaining width and pushes the star image
                        // to the end of the row. maxLines 1 keeps a long label from breaking the
                        // 32 dp height.
                        Text(
                            modifier = Modifier
                                .weight(1f),
                            text = stringResource(id = AccModeResMapper.getText(accMode)),
                            color = modeTxtColor,
                            fontSize = getDimenSpFromDimenRes(AppStrings.dimen.acc_summary_mode_txt_size),
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )

                        Image(
                            painter = painterResource(id = getModeStarResId(accMode)),
                            contentDescription = ""
                        )
                    }

                    // The 86 dp row is clipped before its background and bordered with the same 10
                    // dp shape. It is split into four equal cells by weight(1f).
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(86.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xFF1D1D1D))
                            .border(
                                width = 2.dp,
                                color = Color(0xFFFFFFFF),
                                shape = RoundedCornerShape(10.dp)
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only stability and average delay pick their value colour through helpers
                        // that receive indicatorsTxtColor as a fallback. The delay-reduction and
                        // loss cells always use indicatorsTxtColor.
                        AccSummaryIndicatorItem(
                            modifier = Modifier.weight(1f),
                            resultValue = indicatorInfo.stability,
                            resultValueColor = getStabilityTxtColor(indicatorInfo.stability, indicatorsTxtColor),
                            resultUnit = "",
                            resultUnitColor = indicatorsTxtColor,
                            labelResId = AppStrings.string.acc_mode_quality_stability,
                            labelColor = indicatorsTxtColor
                        )
                        AccSummaryIndicatorItem(
                            modifier = Modifier.weight(1f),
                            resultValue = indicatorInfo.accAfterAvgDelay.toString(),
                            resultValueColor = getAvgDelayTxtColor(indicatorInfo.accAfterAvgDelay, indicatorsTxtColor),
                            resultUnit = "ms",
                            resultUnitColor = indicatorsTxtColor,
                            labelResId = AppStrings.string.acc_summary_avg_delay,
                            labelColor = indicatorsTxtColor
                        )
                        AccSummaryIndicatorItem(
                            modifier = Modifier.weight(1f),
                            resultValue = indicatorInfo.reduceDelay.toString(),
                            resultValueColor = indicatorsTxtColor,
                            resultUnit = "ms",
                            resultUnitColor = indicatorsTxtColor,
                            labelResId = AppStrings.string.acc_summary_reduce_delay,
                            labelColor = indicatorsTxtColor
                        )
                        AccSummaryIndicatorItem(
                            modifier = Modifier.weight(1f),
                            resultValue = indicatorInfo.reduceLagCount.toString(),
                            resultValueColor = indicatorsTxtColor,
                            resultUnit = "",
                            resultUnitColor = indicatorsTxtColor,
                            labelResId = AppStrings.string.acc_summary_reduce_loss,
                            labelColor = indicatorsTxtColor
                        )
                    }

                }


            }


            VerticalSpacer(8)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x1affffff))
                    .padding(dpGap),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The duration text comes from stop time minus start time, passed to
                // getTotalAccTimeDesc.
                val strTime = stringResource(id = AppStrings.string.acc_summary_acc_duration)
                val strAfterCalculateTime = getTotalAccTimeDesc(item.accStopTime - item.accStartTime)
                // A null node key or app id becomes an empty string before getAccClbName resolves
                // the node name shown in the row.
                val gameNode = item.accClbKey ?: ""
                val appId = item.accAppInfo?.appId ?: ""

                DottedLineBetweenTexts(
                    leftText = strTime,
                    rightText = strAfterCalculateTime
                )

                VerticalSpacer(9)

                DottedLineBetweenTexts(
                    leftText = stringResource(id = AppStrings.string.acc_point),
                    rightText = AccLineParserHelper.getAccClbName(gameNode, appId)
                )

                VerticalSpacer(9)

                DottedLineBetweenTexts(
                    leftText = stringResource(id = AppStrings.string.acc_summary_game_flow),
                    rightText = AccSummaryReportRepository.formatBytes(hGameTotal.totalSize())
                )

                VerticalSpacer(9)

                // The wifi and mobile rows do not show wifiSize and cellSize directly. Each passes
                // all three sizes to item's getFinalUi methods and formats whatever they return.
                DottedLineBetweenTexts(
                    leftText = stringResource(id = AppStrings.string.acc_summary_wifi_flow),
                    rightText = AccSummaryReportRepository.formatBytes(item.getFinalUiWifiTrafficSize(hGameTotal.totalSize(), hGameTotal.wifiSize(), hGameTotal.cellSize()))
                )

                VerticalSpacer(9)

                DottedLineBetweenTexts(
                    leftText = stringResource(id = AppStrings.string.acc_summary_mobile_flow),
                    rightText = AccSummaryReportRepository.formatBytes(item.getFinalUiCellTrafficSize(hGameTotal.totalSize(), hGameTotal.wifiSize(), hGameTotal.cellSize()))
                )

                VerticalSpacer(9)

                // The whole "To" header row is clickable even when the details link is hidden.
                // Each click builds OpenGameTrafficDetail with the full list, not just the first
                // ten, and calls it at once through the trailing ().
                Row(
                    modifier = Modifier
                        .clickable { OpenGameTrafficDetail(ipTrafficInfoList, uiState, item)() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "To：",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500)
                    )

                    // The details link appears only with more than ten entries. The weighted
                    // Spacer pushes it to the row end, and with exactly ten entries the link is
                    // not shown.
                    if (ipTrafficInfoList.size > 10) {
                        Spacer(modifier = Modifier.weight(1f))

                        Text(
                            text = stringResource(id = AppStrings.string.acc_summary_view_details) + " >",
                            color = Color(0xFF2AEBEF),
                            fontSize = 10.sp,
                            fontWeight = FontWeight(400)
                        )
                    }
                }
                // The lambda parameter item shadows the card's AccSummary. Inside this loop, item
                // is an IpTrafficInfo, and uiState.ipLocationMap is used to look up its location.
                top10List.forEach { item ->
                    val location = AccSummaryReportRepository.getLocationInfoWithIp(item, uiState.ipLocationMap).let { if (it.isNotEmpty()) "($it)" else "" }
                    // A null ip shows as an empty left label, which still carries the location if
                    // one was found.
                    val txtIp = item.ip ?: ""
                    val flow = AccSummaryReportRepository.formatBytes(item.totalSize)
                    VerticalSpacer(9)
                    DottedLineBetweenTexts(
                        leftText = txtIp + location,
                        rightText = flow
                    )
                }

                // This condition matches the one on the details link, so the link and the others
                // row appear or disappear together.
                if (ipTrafficInfoList.size > 10) {
                    VerticalSpacer(9)

                    val leftStr = stringResource(id = AppStrings.string.isp_others)
                    DottedLineBetweenTexts(
                        leftText = leftStr,
                        rightText = AccSummaryReportRepository.formatBytes(otherSize)
                    )
                }
            }
            VerticalSpacer(8)

            // Each legend entry is a 10 by 3 dp rounded colour bar, a 4 dp gap and a label, shown
            // only when its line is not excluded.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                if (!excludeWPing) {
                    Box(
                        modifier = Modifier
                            .width(10.dp)
                            .height(3.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color(0xFFE53155))
                    )
                    HorizontalSpacer(4)
                    Text(
                        text = stringResource(id = AppStrings.string.tv_diagnose_wifi_delay),
                        color = Color(0x80C5D1E3),
                        fontSize = 10.sp
                    )

                    // The 12 dp gap sits inside the wifi branch, so there is no leading space when
                    // only the mobile entry is shown.
                    HorizontalSpacer(12)
                }

                // This reads the same flag that is passed to MultiLineChartFactory below, so the
                // legend lists only the series the chart is built with.
                if (!excludeMPing) {
                    Box(
                        modifier = Modifier
                            .width(10.dp)
                            .height(3.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color(0xFF2AEBEF))
                    )
                    HorizontalSpacer(4)
                    Text(
                        text = stringResource(id = AppStrings.string.tv_diagnose_mobile_delay),
                        color = Color(0x80C5D1E3),
                        fontSize = 10.sp
                    )
                }
            }

            // AndroidView calls factory when the view is created and update on later
            // recompositions. Changing the exclusions therefore reaches an existing chart only
            // through NoOpChartUpdate.
            AndroidView(
                modifier = Modifier.fillMaxWidth().height(170.dp),
                factory = MultiLineChartFactory(excludeWPing, excludeMPing, item),
                update = NoOpChartUpdate
            )
        }
    }
