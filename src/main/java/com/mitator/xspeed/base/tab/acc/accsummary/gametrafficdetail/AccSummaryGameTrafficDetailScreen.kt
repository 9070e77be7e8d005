/*
 * Renders a full-screen dark page of game traffic: a toolbar, a banner with the time description,
 * the total byte count, and a scrolling list with one row per IP. All values come from the view
 * model's uiState flow, so each new state it emits redraws the page. Byte sizes and IP locations
 * are formatted through AccSummaryReportRepository helpers, and each list row reuses OtherAppItem.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.gametrafficdetail

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.settings.AppStrings
import com.mitator.xspeed.base.tab.acc.accsummary.otherapp.OtherAppItem
import com.mitator.xspeed.component.MnaToolbar
import com.mitator.xspeed.component.VerticalSpacer

/**
 * @Description 游戏流量信息
 */
@Composable
fun AccSummaryGameTrafficDetailScreen(
    model: AccSummaryGameTrafficDetailViewModel = AccSummaryGameTrafficDetailViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the page does not redraw while
    // hidden, and the delegate reads the latest state on each recomposition.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Kept in a local val so the null-or-empty check further down can smart-cast it to non-null
    // inside the items block.
    val ipTrafficInfoList = uiState.ipTrafficInfoList
    Box(
        modifier = Modifier.fillMaxSize()
            .background(color = Color(0xFF0B0E15)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MnaToolbar(AppStrings.strings.acc_summary_game_page_title)
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(30.dp)
                    .background(color = Color(0x330FC0C4)), contentAlignment = Alignment.Center
            ) {
                // A null time description leaves the banner with empty text instead of failing.
                Text(
                    text = uiState.accTimeDesc ?: "",
                    color = Color.White, fontSize = 10.sp,
                    fontWeight = FontWeight.W600, textAlign = TextAlign.Center,
                )
            }
            VerticalSpacer(height = 10)
            Text(
                text = stringResource(AppStrings.strings.acc_summary_game_total_flow),
                color = Color.White, fontSize = 12.sp,
                fontWeight = FontWeight.W400, textAlign = TextAlign.Center,
            )
            VerticalSpacer(height = 4)
            // A null totalTrafficSize passes 0 to formatBytes, so the headline still shows a
            // formatted zero rather than being blank.
            Text(
                text = AccSummaryReportRepository.formatBytes(uiState.totalTrafficSize?.totalSize() ?: 0),
                color = Color.White, fontSize = 28.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
            )

            VerticalSpacer(height = 11)

            LazyColumn(
                modifier = Modifier.padding(horizontal = 10.dp),
            ) {
                item {
                    // The header row is added unconditionally, so it shows even when there are no
                    // IP entries.
                    ComposableSingletons.ipHeaderItem(this)
                }
                if (!ipTrafficInfoList.isNullOrEmpty()) {
                    // No key is given, so Compose tracks rows by position and each row fetches its
                    // bean by index.
                    items(ipTrafficInfoList.size) { index ->
                        val bean = ipTrafficInfoList[index]
                        val locationByIpStr =
                            AccSummaryReportRepository.getLocationInfoWithIp(bean, uiState.ipLocationMap)
                        val location =
                            if (TextUtils.isEmpty(locationByIpStr)) "--" else locationByIpStr
                        // The spacer is part of each row, so every row, the first included, sits
                        // 11 dp below the one above.
                        VerticalSpacer(height = 11)
                        // The IP goes in the app-name slot, and a null IP or cluster name shows as
                        // empty text.
                        OtherAppItem(
                            appName = bean.ip ?: "",
                            dstName = location,
                            clbName = bean.accClbName ?: "",
                            trafficInfo = AccSummaryReportRepository.formatBytes(bean.totalSize)
                        )
                    }
                }

            }
        }

    }
}
