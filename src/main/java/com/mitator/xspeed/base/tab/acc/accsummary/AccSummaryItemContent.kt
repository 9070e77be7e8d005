/*
 * Renders one card in a lazy list that summarizes traffic used by other apps: an icon with a title
 * and a details link, then an inner panel with three label-and-value rows for total, Wi-Fi and
 * mobile traffic. The total comes straight from the GameTrafficSize. The Wi-Fi and mobile figures
 * are computed by AccSummaryReportRepository from the summary list together with the total, Wi-Fi
 * and cell sizes, and formatBytes turns each value into text. Tapping the card builds an
 * OpenOtherAppAction from the context, view model and state and runs it.
 */
package com.mitator.xspeed.base.tab.acc.accsummary

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.acc.accsummary.entity.AccSummary
import com.mitator.xspeed.base.settings.AppStrings
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer

import unnamed.GameTrafficSize

/**
 * All inputs are fixed constructor values, so an instance renders one snapshot; showing newer
 * traffic numbers or state means building a new instance.
 */
internal class AccSummaryItemContent(
    private val context: Context,
    private val viewModel: AccSummaryViewModel,
    private val uiState: AccSummaryState,
    private val otherAppTotalTrafficSize: GameTrafficSize,
    private val accSummaryList: List<AccSummary>
) {
    /**
     * Must run inside composition; it emits an 8dp spacer and then the card as siblings in the
     * caller's layout.
     */
    @Composable
    fun invoke(scope: LazyItemScope) {
        VerticalSpacer(8)
        // Modifier order matters: clip comes before background so the gradient stops at the 16dp
        // corners, and the border reuses that shape. Because padding comes before clickable, the
        // tap target and ripple cover only the area inside the 16dp padding. The radial fill is
        // centred at Offset.Zero, so it is lightest at the top-left corner. The border gradient
        // runs from x = 1000 px back to the left edge, with every stop at 0x33 alpha.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    shape = RoundedCornerShape(16.dp)
                )
                .background(
                    brush = Brush.radialGradient(
                        listOf(
                            Color(0xFF404040), // 从中心开始的颜色
                            Color(0xFF1D1D1D)  // 边缘颜色
                        ),
                        center = Offset.Zero
                    )
                )
                .border(
                    width = 1.dp,
                    brush = Brush.linearGradient(
                        listOf(
                            Color(0x33FFFFFF),
                            Color(0x33141414),
                            Color(0x33999999)
                        ),
                        start = Offset(1000f, 0f),
                        end = Offset.Zero
                    ),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp)
                .clickable {
                    // A new OpenOtherAppAction is built on every tap and invoked at once.
                    OpenOtherAppAction(context, viewModel, uiState)()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header row: the icon and the two stacked texts are vertically centred against each
            // other.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = AppStrings.drawable.acc_summary_other_app),
                    contentDescription = "",
                    modifier = Modifier.size(42.dp)
                )
                HorizontalSpacer(10)
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(AppStrings.string.acc_summary_other_app_item_title),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600
                    )
                    VerticalSpacer(5)
                    // The " >" suffix is a literal added after the localized string, so it is the
                    // same in every language.
                    Text(
                        text = stringResource(AppStrings.string.acc_summary_view_details) + " >",
                        color = Color(0xFF2AEBEF),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }
            VerticalSpacer(8)
            // The inner panel sits on a 0x1A-alpha light gray fill, clipped to 8dp corners, inside
            // the card's own padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(
                        color = Color(0x1AD9D9D9)
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The first row shows the unadjusted totalSize of other-app traffic.
                DottedLineBetweenTexts(
                    stringResource(id = AppStrings.string.acc_summary_other_app_flow),
                    AccSummaryReportRepository.formatBytes(otherAppTotalTrafficSize.totalSize())
                )
                VerticalSpacer(9)
                // The Wi-Fi value is not wifiSize itself: the repository derives it from the
                // summary list plus all three sizes, and only its result is formatted.
                DottedLineBetweenTexts(
                    stringResource(id = AppStrings.string.acc_summary_wifi_flow),
                    AccSummaryReportRepository.formatBytes(
                        AccSummaryReportRepository.getFinalUiWifiTrafficSize(
                            accSummaryList,
                            otherAppTotalTrafficSize.totalSize(),
                            otherAppTotalTrafficSize.wifiSize(),
                            otherAppTotalTrafficSize.cellSize()
                        )
                    )
                )
                VerticalSpacer(9)
                // Same inputs as the Wi-Fi row, but passed to the cell variant; each row calls
                // totalSize, wifiSize and cellSize again rather than sharing one reading.
                DottedLineBetweenTexts(
                    stringResource(id = AppStrings.string.acc_summary_mobile_flow),
                    AccSummaryReportRepository.formatBytes(
                        AccSummaryReportRepository.getFinalUiCellTrafficSize(
                            accSummaryList,
                            otherAppTotalTrafficSize.totalSize(),
                            otherAppTotalTrafficSize.wifiSize(),
                            otherAppTotalTrafficSize.cellSize()
                        )
                    )
                )
            }
        }
    }
}
