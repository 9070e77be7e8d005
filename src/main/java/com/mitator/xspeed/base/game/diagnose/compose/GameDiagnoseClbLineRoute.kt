/*
 * Shows a line picker as a bottom sheet for the diagnose screen: GameDiagnoseClbLineRoute lays a
 * dark scrim over the screen and slides a panel up from the bottom, and GameDiagnoseClbLineContent
 * renders a line list and a confirm button. A remembered shown flag drives the panel's visibility;
 * it starts false, a lifecycle observer sets it true on ON_CREATE, and a scrim tap clears it
 * before calling onDismiss. The content keeps the pending choice in its own state and reports it
 * only when confirm is tapped with a choice different from the original.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import com.mitator.xspeed.base.game.diagnose.R
import com.mitator.xspeed.component.VerticalSpacer
import unnamed.AccCountryLineInfo as ClbLineInfo
import unnamed.ClbLineSimpleInfo

/**
 * 诊断页的线路选择弹层：半透明遮罩上从底部滑入线路列表，点遮罩关闭。
 * 进入动画在宿主生命周期回放 ON_CREATE 时开始。
 */
@Composable
fun GameDiagnoseClbLineRoute(
    clbLineInfo: List<ClbLineInfo>,
    appId: String,
    isAcc: Boolean,
    originClbLineSimpleInfo: ClbLineSimpleInfo,
    onSelect: (ClbLineSimpleInfo) -> Unit,
    onDismiss: () -> Unit,
    colors: Pair<Color, Color>,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts false so the panel is first composed hidden and the enter animation has a state to
    // run from; the lifecycle observer below flips it to true.
    val shown = remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxSize()) {
        // 半透明遮罩，点击关闭
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .clickable {
                    // Clearing shown first starts the 400 ms fade and slide-out before onDismiss
                    // runs.
                    shown.value = false
                    onDismiss()
                }
        )
        // initialOffsetY = { it } starts the full-size box holding the panel one whole height
        // lower, so the panel rises from off the bottom edge; the exit mirrors it downward, each
        // alongside a 400 ms fade.
        AnimatedVisibility(
            visible = shown.value,
            enter = fadeIn(animationSpec = tween(400)) + slideInVertically(initialOffsetY = { it }),
            exit = fadeOut(animationSpec = tween(400)) + slideOutVertically(targetOffsetY = { it })
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                Surface(modifier = Modifier.align(Alignment.BottomCenter)) {
                    GameDiagnoseClbLineRouteBody(
                        clbLineInfo = clbLineInfo,
                        appId = appId,
                        isAcc = isAcc,
                        originClbLineSimpleInfo = originClbLineSimpleInfo,
                        onItemClick = onSelect,
                        onCloseCallback = onDismiss,
                        colorPair = colors,
                        shown = shown,
                    )
                }
            }
        }
    }

    // Keyed on the owner, so a different lifecycle owner reruns this block and registers a fresh
    // observer on it.
    DisposableEffect(lifecycleOwner) {
        // Adding an observer to a lifecycle already past CREATED replays ON_CREATE to it at once,
        // so the panel opens whether the host was just created or has been running.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                shown.value = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // As the block's last expression, this call's result is the DisposableEffectResult run
        // when the effect leaves composition or the owner changes.
        GameDiagnoseClbLineRouteDisposer(lifecycleOwner, observer)
    }
}

/**
 * 线路列表：加速中左列为加速节点（CLB），右列为所选节点下的目的线路；未加速时只列目的线路。
 * 选择先记在本地，点确认才回调 onItemClick 并关闭；选择与原线路相同时确认按钮不可用。
 */
@Composable
fun GameDiagnoseClbLineContent(
    clbLineInfo: List<ClbLineInfo>,
    appId: String,
    isAcc: Boolean,
    originClbLineSimpleInfo: ClbLineSimpleInfo,
    onItemClick: (ClbLineSimpleInfo) -> Unit,
    onCloseCallback: () -> Unit,
    colorPair: Pair<Color, Color>,
) {
    val context = LocalContext.current
    // remember has no key, so a later change to originClbLineSimpleInfo does not reset the pending
    // choice; it keeps whatever was last written to it.
    val selectClbLineSimpleInfo = remember { mutableStateOf(originClbLineSimpleInfo) }
    // If no node's clbKey matches the pending choice, selectClb is null and lines is empty, so the
    // right column shows nothing.
    val selectClb = clbLineInfo.firstOrNull { it.clbKey == selectClbLineSimpleInfo.value.clbKey }
    val lines: List<ClbLineInfo.LineItem> = selectClb?.lineList.orEmpty()
    // Both keys must match for unchanged; e.g. original (A, x) and pending (A, y) gives false,
    // which makes the confirm button active.
    val unchanged = selectClbLineSimpleInfo.value.clbKey == originClbLineSimpleInfo.clbKey &&
            selectClbLineSimpleInfo.value.dstKey == originClbLineSimpleInfo.dstKey

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF141D26))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.plz_choose_line),
            color = Color.White,
            fontSize = 16.sp
        )
        VerticalSpacer(height = 12)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
        ) {
            // Weights 1 and 2 split the row one third to two thirds when the node column is shown;
            // without it the line column alone takes the whole width.
            if (isAcc) {
                LazyColumn(modifier = Modifier.weight(1f)) {
                    items(
                        count = clbLineInfo.size,
                        contentType = ItemContentTypeAdapter(DefaultItemKey, clbLineInfo)
                    ) { i ->
                        ClbLineItem(clbLineInfo, appId, selectClbLineSimpleInfo, colorPair, originClbLineSimpleInfo, i)
                    }
                }
            }
            LazyColumn(modifier = Modifier.weight(2f)) {
                items(
                    count = lines.size,
                    contentType = ItemContentTypeAdapter(DefaultItemKey, lines)
                ) { i ->
                    val line = lines[i]
                    // Only dstKey is compared, so a line is marked selected whenever its dstKey
                    // equals the pending one, whichever node it sits under.
                    GameDiagnoseClbLineItem(
                        isLineSelect = line.dstKey == selectClbLineSimpleInfo.value.dstKey,
                        colorPair = colorPair,
                        line = line,
                        originClbLineSimpleInfo = originClbLineSimpleInfo,
                        selectClbLineSimpleInfo = selectClbLineSimpleInfo,
                        isAcc = isAcc,
                        context = context,
                    )
                }
            }
        }
        VerticalSpacer(height = 12)
        // When unchanged, both gradient colours drop to alpha 0.2 and the label uses alpha 0x33,
        // which is also 0.2, so the button looks disabled.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(dimensionResource(DiagnoseResources.Dimen.common_btn_gradient_corners_radius)))
                .fillMaxWidth()
                .height(46.dp)
                .background(
                    Brush.horizontalGradient(
                        listOf(colorPair.first, colorPair.second).map { if (unchanged) it.copy(alpha = 0.2f) else it }
                    )
                )
                .clickable {
                    // Taps do nothing while unchanged; otherwise the choice is reported before
                    // onCloseCallback, so the caller already has it when the sheet closes.
                    if (!unchanged) {
                        onItemClick(selectClbLineSimpleInfo.value)
                        onCloseCallback()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(
                    if (unchanged) R.string.tv_diagnose_clb_line_select else R.string.tv_diagnose_clb_line_select_confirm
                ),
                color = if (unchanged) Color(0x33FFFFFF) else Color.White,
                fontSize = 16.sp
            )
        }
    }
}
