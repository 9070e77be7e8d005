/*
 * Renders the traffic summary for other apps from the view model's UI state: a banner with the
 * acceleration time description, the formatted total traffic, and then a lazy list. The list
 * always starts with a header row. The header's first cell is a two-segment toggle, and tapping it
 * sends a SwitchDisplayType event carrying the flipped display type. The new state that comes back
 * decides whether per-app rows or per-IP rows are listed. Every row goes through OtherAppItem, and
 * destinations in both views are resolved against the state's ipLocationMap.
 */
package com.mitator.xspeed.base.tab.acc.accsummary.otherapp

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository
import com.mitator.xspeed.base.settings.AppStrings
import com.mitator.xspeed.component.MnaToolbar
import com.mitator.xspeed.component.VerticalSpacer

/**
 * The default argument is evaluated on every call that omits the model. The screen holds no state
 * of its own: everything shown comes from uiState, and user input only leaves through
 * model.sendEvent.
 */
@Composable
fun AccSummaryOtherAppScreen(model: AccSummaryOtherAppViewModel = AccSummaryOtherAppViewModel()) {
    // Collecting with lifecycle awareness means updates are gathered only while the lifecycle is
    // active, and each new emission recomposes the screen.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Both lists are nullable and are only read after the isNullOrEmpty checks further down.
    val physicsAppInfoList = state.otherAppTrafficInfoList
    val physicsIpInfoList = state.otherIpTrafficInfoList
    // 0=应用维度, 1=IP维度
    val topHeaderDisplay = state.displayType

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0E15))) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            MnaToolbar(title = AppStrings.string.acc_summary_other_app_page_title)

            // A null accTimeDesc shows as an empty banner rather than failing.
            Box(modifier = Modifier.fillMaxWidth().height(30.dp).background(Color(0x330FC0C4)), contentAlignment = Alignment.Center){
                Text(text = state.accTimeDesc ?: "", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.W600, textAlign = TextAlign.Center)
            }

            VerticalSpacer(10)
            Text(text = stringResource(AppStrings.string.acc_summary_other_app_total_flow), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W400, textAlign = TextAlign.Center)
            VerticalSpacer(4)
            // A null total falls back to 0L before formatting, so the large figure always shows a
            // formatted value.
            Text(text = AccSummaryReportRepository.formatBytes(state.otherAppTotalTrafficSize?.totalSize() ?: 0L), color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)

            VerticalSpacer(11)
            LazyColumn(
                modifier = Modifier.padding(horizontal = 10.dp)
            ) {
                // The header is a separate item so it stays visible even when the active list is
                // null or empty. Its texts become the column titles, and its click callback
                // captures the current topHeaderDisplay to compute the next value.
                item {
                    OtherAppItem(
                        appName = stringResource(AppStrings.string.acc_summary_detail_name),
                        dstName = stringResource(AppStrings.string.acc_summary_dst),
                        clbName = stringResource(AppStrings.string.acc_point),
                        trafficInfo = stringResource(AppStrings.string.acc_summary_use_traffic),
                        weight = FontWeight.Bold,
                        clickable = true,
                        type = topHeaderDisplay,
                        onClickCallback = {
                            model.sendEvent(AccSummaryOtherAppEvent.SwitchDisplayType(getSwitchDisplayType(topHeaderDisplay)))
                        }
                    )
                }
                // App rows appear only when the display type is 0 and the list has entries. Any
                // display value other than 0 or 1 leaves only the header on screen.
                if (topHeaderDisplay == 0 && !physicsAppInfoList.isNullOrEmpty()) {
                    items(physicsAppInfoList.size) { index ->
                        val application = physicsAppInfoList[index]
                        // The lookup receives the entry's dstName together with the location map.
                        // An empty result, for example when no location is known, is shown as
                        // "--".
                        val locationInfoWithIp = AccSummaryReportRepository.getLocationInfoWithIp(
                            application.dstName,state.ipLocationMap
                        )

                        // The spacer is emitted inside each item, so every row, including the
                        // first, carries 11dp of space above it.
                        VerticalSpacer(11)
                        OtherAppItem(
                            appName = application.appName ?: "",
                            dstName = if (TextUtils.isEmpty(locationInfoWithIp)) "--" else locationInfoWithIp,
                            clbName = application.clbName ?: "",
                            trafficInfo = AccSummaryReportRepository.formatBytes(application.totalTrafficSize),
                        )
                    }
                }
                // IP rows pass the whole entry to getLocationInfoWithIp rather than a name. They
                // read accClbName and totalSize where app rows read clbName and totalTrafficSize.
                if (topHeaderDisplay == 1 && !physicsIpInfoList.isNullOrEmpty()) {
                    items(physicsIpInfoList.size) { index ->
                        val application = physicsIpInfoList[index]
                        val locationInfoWithIp = AccSummaryReportRepository.getLocationInfoWithIp(
                            application,state.ipLocationMap
                        )

                        VerticalSpacer(11)
                        OtherAppItem(
                            appName = application.appName ?: "",
                            dstName = if (TextUtils.isEmpty(locationInfoWithIp)) "--" else locationInfoWithIp,
                            clbName = application.accClbName ?: "",
                            trafficInfo = AccSummaryReportRepository.formatBytes(application.totalSize),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps 0 to 1 and every other value to 0, so the type 1 becomes 0 and an unexpected 5 also becomes
 * 0.
 */
private fun getSwitchDisplayType(topHeaderDisplay: Int): Int {
    return if (topHeaderDisplay == 0){
        1
    }else{
        0
    }
}

/**
 * Lays out four equal-weight cells in one row. When clickable, the first cell becomes a 68dp
 * toggle made of two 34dp segments: appName labels the left segment and a fixed "IP" labels the
 * right. Otherwise every cell is a centred single-line text that ellipsizes. The color parameter
 * only affects the plain text cells, while weight also applies to the toggle labels.
 */
@Composable
fun OtherAppItem(appName: String, dstName: String, clbName: String, trafficInfo: String, color: Color = Color.White, weight: FontWeight? = FontWeight.W400, clickable: Boolean = false, type: Int = 0, onClickCallback:(() ->Unit)? = null) {
    Row(verticalAlignment = Alignment.CenterVertically){
        if (clickable){
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart){
                // The click handler sits on the whole pill, so tapping either segment fires the
                // same callback. When onClickCallback is null, a tap does nothing.
                Row(modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(Color(0xFF0FC0C4)).width(68.dp).height(24.dp).clickable{
                    onClickCallback?.invoke()
                }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    // Type 0 highlights the left segment with white text on teal and dims the
                    // right "IP" segment to grey on dark. The rounded end corners keep the dimmed
                    // half looking attached to the pill.
                    if (type == 0){
                        Box(modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(Color(0xFF0FC0C4)).width(34.dp), contentAlignment = Alignment.Center){
                            Text(text = appName, color = Color.White, fontSize = 12.sp, fontWeight = weight)
                        }
                        Box(modifier = Modifier.width(34.dp), contentAlignment = Alignment.Center){
                            Box(modifier = Modifier.clip(RoundedCornerShape(bottomEnd = 4.dp, topEnd = 4.dp)).background(Color(0xFF081722)).width(32.dp).height(22.dp), contentAlignment = Alignment.Center){
                                Text(text = "IP", color = Color(0xFF999999), fontSize = 12.sp, fontWeight = weight)
                            }
                        }
                    }else{
                        // Any other type swaps the styling: the appName segment is dimmed, with
                        // rounded start corners, and the "IP" segment is highlighted.
                        Box(modifier = Modifier.width(34.dp), contentAlignment = Alignment.Center){
                            Box(modifier = Modifier.clip(RoundedCornerShape(bottomStart = 4.dp, topStart = 4.dp)).background(Color(0xFF081722)).width(32.dp).height(22.dp), contentAlignment = Alignment.Center){
                                Text(text = appName, color = Color(0xFF999999), fontSize = 12.sp, fontWeight = weight)
                            }
                        }
                        Box(modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(Color(0xFF0FC0C4)).width(34.dp), contentAlignment = Alignment.Center){
                            Text(text = "IP", color = Color.White, fontSize = 12.sp, fontWeight = weight)
                        }
                    }
                }
            }
        }else{
            // Non-clickable rows give the first column the same weight as the others, so the four
            // columns stay aligned with the header.
            Text(modifier = Modifier.weight(1f), text = appName, color = color, fontSize = 12.sp, fontWeight = weight, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
        // The destination, point and traffic cells share one style, so the header's Bold weight
        // and the rows' default W400 apply uniformly across them.
        Text(modifier = Modifier.weight(1f), text = dstName, color = color, fontSize = 12.sp, fontWeight = weight, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1)
        Text(modifier = Modifier.weight(1f), text = clbName, color = color, fontSize = 12.sp, fontWeight = weight, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1)
        Text(modifier = Modifier.weight(1f), text = trafficInfo, color = color, fontSize = 12.sp, fontWeight = weight, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}
