/*
 * Shows the region-picking bottom sheet over a dimmed scrim and keeps region latencies updating
 * while it is open. On entry one effect sets up the probe channels on IO. It then loops: while
 * fdState holds a positive value it probes each region of a snapshot of the list in turn on IO,
 * then waits three seconds before the next pass. A disposable effect gets the same fd and network
 * state holders so it can release them when the sheet leaves composition. The grid and the confirm
 * button use the picked key, or the current region's key when nothing is picked. The button is
 * dimmed and relabelled while the pick equals the current region.
 */
package com.mitator.xspeed.base.intlmedia.compose

import com.mitator.xspeed.base.intlmedia.R
import android.net.Network
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.RegionInfo

/**
 * 地区选择底部弹窗
 * 打开时建立直连和备道测速 socket，每 3 秒逐个测量地区延迟并刷新列表；关闭时释放。
 * 确认只在选择与当前地区不同时生效（见 ConfirmLambda）。
 */
@Composable
fun RegionSelectionSheet(
    regionList: List<RegionInfo>,
    tempSelectedRegionKey: String?,
    serviceType: ServiceType,
    onRegionSelect: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    currentRegionKey: String?
) {
    // Measured delays are written into this copy; a new list from the ViewModel replaces it.
    val updatedRegionList = remember { mutableStateOf(regionList) }
    // Keyed on regionList, so each new list from the caller that is not equal to the last one
    // replaces the working copy. Whatever had been stored in the old copy is dropped.
    LaunchedEffect(regionList) {
        updatedRegionList.value = regionList
    }
    // fdState, viceFdState and viceNetworkState start at 0, 0 and null and are handed to
    // initViceChannel. The same holders go to every probe and to the disposal, so all of them see
    // the same values.
    val fdState = remember { mutableStateOf(0) }
    val viceFdState = remember { mutableStateOf(0) }
    val viceNetworkState = remember { mutableStateOf<Network?>(null) }
    // Passed to every measureRegionDelay call. Because it is a snapshot state map, Compose can
    // observe writes to it.
    val delayMap = remember { mutableStateMapOf<String, Int>() }

    // Keyed on Unit, so setup and the probe loop run once each time the sheet enters composition
    // and are cancelled when it leaves.
    LaunchedEffect(Unit) {
        // initViceChannel blocks while it waits for the vice network, so it runs on IO.
        withContext(Dispatchers.IO) {
            initViceChannel(fdState, viceNetworkState, viceFdState)
        }
        // One counter starting at 0 is made for the whole loop and passed to every probe. It is
        // never reset between passes.
        val counter = Ref.ObjectRef<AtomicInteger>()
        counter.element = AtomicInteger(0)
        // 逐个测速，每轮间隔 3 秒
        while (isActive) {
            // If fdState is 0 or below, the pass is skipped, but the loop still waits 3 seconds
            // and checks again. A later positive value therefore starts probing.
            if (fdState.value > 0) {
                // toList copies the list, so replacing updatedRegionList in the middle of a pass
                // does not change what is being iterated. idx is the region's position in that
                // copy.
                for ((idx, region) in updatedRegionList.value.toList().withIndex()) {
                    // Checked before each probe, so a cancelled effect stops between regions
                    // instead of finishing the pass.
                    if (!isActive) {
                        break
                    }
                    // The list may have been replaced by a shorter one during the last probe.
                    if (idx >= updatedRegionList.value.size) {
                        break
                    }
                    // Each probe runs on IO and must finish before the next starts, so regions are
                    // measured one at a time in list order. For example, with 10 regions a pass
                    // makes 10 probes in sequence and then pauses for 3 seconds.
                    withContext(Dispatchers.IO) {
                        measureRegionDelay(
                            region,
                            counter,
                            fdState,
                            viceFdState,
                            delayMap,
                            updatedRegionList,
                            idx,
                            serviceType
                        )
                    }
                }
            }
            // The pause comes after the full pass, so the same region is probed again only after
            // the whole pass time plus 3 seconds.
            delay(3000)
        }
    }

    // With a Unit key, the release built by RegionSelectionSheetDisposable runs only when the
    // sheet leaves composition, not on every recomposition.
    DisposableEffect(Unit) {
        RegionSelectionSheetDisposable(fdState, viceFdState, viceNetworkState)
    }

    // A pick made in this sheet wins; before any pick the current region shows as selected.
    val selectedRegionId = tempSelectedRegionKey ?: currentRegionKey
    // For example, with no pick (temp key null) and current key "jp", selectedRegionId is "jp" and
    // isSameChoice is true. Picking "us" makes it false. If both keys are null it is also true.
    val isSameChoice = selectedRegionId == currentRegionKey
    // Rebuilt on every recomposition from the latest choice, keys and list, and used as the
    // confirm button's click action.
    val confirm = ConfirmLambda(
        isSameChoice,
        selectedRegionId,
        onConfirm,
        updatedRegionList,
        serviceType,
        currentRegionKey
    )

    // Tapping the full-screen scrim dismisses the sheet with no ripple. The sheet is aligned to
    // the bottom of the scrim.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(Color(0xFF141D26))
                // Taps inside the sheet must not fall through to the dismissing scrim.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                )
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.plz_choose_line),
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = Modifier.weight(1f)
                )
                // The close icon calls the same onDismiss as the scrim.
                Image(
                    painter = painterResource(R.drawable.ic_close_acc_country_line_dialog),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(onClick = onDismiss)
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.tab_games_switch_line_tips),
                color = Color(0x99FFFFFF),
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Until the working list has entries, a fixed 80dp box with the loading text takes the
            // grid's place.
            if (updatedRegionList.value.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.tab_games_loading_tips),
                        color = Color(0x99FFFFFF),
                        fontSize = 12.sp
                    )
                }
            } else {
                // Two equal columns, at most 360dp tall, so longer lists scroll inside the grid.
                // The content is built from the working list state, so a new value put into that
                // state recomposes the cells.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 360.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = RegionSelectionGridContent(
                        updatedRegionList,
                        selectedRegionId,
                        currentRegionKey,
                        onRegionSelect
                    )
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Same look as the line sheet's confirm button: dimmed while the choice is unchanged.
            val colors = listOf(Color(0xFF693EFE), Color(0xFFCF42F2)).map {
                // With alpha 0.2 the gradient fades while the choice is unchanged; a different
                // pick brings back full colour.
                if (isSameChoice) it.copy(alpha = 0.2f) else it
            }
            // The button can be tapped in both states; what a tap does is decided inside confirm.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .clip(RoundedCornerShape(23.dp))
                    .background(Brush.horizontalGradient(colors))
                    .clickable(onClick = confirm),
                contentAlignment = Alignment.Center
            ) {
                // While the choice is unchanged the label is the plain line-select text in 20%
                // white; otherwise it is the confirm text in white.
                Text(
                    text = stringResource(
                        if (isSameChoice) R.string.tv_diagnose_clb_line_select
                        else R.string.tv_diagnose_clb_line_select_confirm
                    ),
                    color = if (isSameChoice) Color(0x33FFFFFF) else Color.White,
                    fontSize = 16.sp
                )
            }
        }
    }
}
