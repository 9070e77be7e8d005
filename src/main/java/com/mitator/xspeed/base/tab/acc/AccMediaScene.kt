/*
 * Builds the mainland media acceleration page from the view model's uiState and ties model events
 * to the screen's lifecycle. Each section reads one part of the state: the switch, the quality
 * group, the installed-app chips, the line row and the status card, with the guide overlay laid
 * over them when showGuide is set. Lifecycle changes and guide dismissal reach the model as
 * AccEvent values through sendEvent.
 */
package com.mitator.xspeed.base.tab.acc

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mitator.xspeed.base.intlmedia.compose.AccStatusInfoCard
import com.mitator.xspeed.base.intlmedia.compose.SCENE_ACC_MEDIA
import com.mitator.xspeed.base.tab.acc.component.AccMediaQualityGroup
import com.mitator.xspeed.base.tab.acc.component.AccMediaSwitchXriver
import com.mitator.xspeed.base.tab.acc.media.AccEvent
import com.mitator.xspeed.base.tab.acc.media.AccMediaViewModel
import com.mitator.xspeed.component.VerticalSpacer

/**
 * 国内影音加速页（非 Xriver 模式）
 * 标题、加速开关、网络质量、已安装的影音应用快捷启动、线路选择和加速状态；首次进入时叠加引导。
 * 页面 resume 时发送 Dismiss 和 Back，pause 和离开时发送 Retry（见 AccMediaSceneDisposable）。
 */
@Composable
fun AccMediaScene(model: AccMediaViewModel = remember { AccMediaViewModel() }) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and picks
    // up the latest value when it resumes, so a backgrounded page does not recompose from state
    // changes.
    val state by model.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner: if LocalLifecycleOwner changes, this effect is disposed and a fresh
    // observer is registered on the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    model.sendEvent(AccEvent.Dismiss)
                    model.sendEvent(AccEvent.Back)
                }
                Lifecycle.Event.ON_PAUSE -> {
                    model.sendEvent(AccEvent.Retry)
                }
                else -> Unit
            }
        }
        // A lifecycle already in RESUMED replays its events to a newly added observer, so the
        // first composition of a resumed page sends Dismiss and Back at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        // The effect block must end in a DisposableEffectResult; the one from
        // AccMediaSceneDisposable runs when the owner changes or the scene leaves composition.
        AccMediaSceneDisposable(model, lifecycleOwner, observer)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(com.tencent.xriver.R.string.acc_mainland_media),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500
                )
            }
            VerticalSpacer(40)
            AccMediaSwitchXriver(model = model, mediaState = state)
            VerticalSpacer(16)
            Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                AccMediaQualityGroup(
                    lag = state.networkLag,
                    reduced = state.networkReduced,
                    stability = state.networkStability
                )
            }
            VerticalSpacer(16)
            // The chip section shows only when at least one supported app is installed; the line
            // row's shape below depends on the same check.
            if (state.installedApps.isNotEmpty()) {
                // Installed media apps, each launched with one tap.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                        .background(Color(0xFF252D38))
                        .padding(12.dp)
                ) {
                    Text(
                        text = stringResource(AccLineInfo.AccStringRes.acc_media_click_quick_launch),
                        color = Color(0xFFA1AAB7),
                        fontSize = 12.sp
                    )
                    VerticalSpacer(8)
                    // Scrolls horizontally, so any number of chips fits in one row, 8dp apart.
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // AccMediaSupportAppLaunch(app) is called during composition and returns
                        // the click handler; a null appName shows as an empty chip that is still
                        // clickable.
                        state.installedApps.forEach { app ->
                            Text(
                                text = app.appName ?: "",
                                color = Color.White,
                                fontSize = 14.sp,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color(0xFF37374B))
                                    .clickable(onClick = AccMediaSupportAppLaunch(app))
                                    .padding(horizontal = 10.dp, vertical = 6.dp)
                            )
                        }
                    }
                }
            }
            AccMediaLine(
                model = model,
                state = state,
                hitRectBackgroundColor = Color(0xFF37374B),
                applyRoundSection = if (state.installedApps.isNotEmpty()) {
                    RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                } else {
                    RoundedCornerShape(12.dp)
                }
            )
            VerticalSpacer(12)
            // The shared status card, told through SCENE_ACC_MEDIA that it sits on the media page.
            AccStatusInfoCard(SCENE_ACC_MEDIA)
        }

        // Drawn last, so the guide covers the page while it is shown.
        if (state.showGuide) {
            // Dismissing the guide sends Refresh; the overlay stays until the model's state clears
            // showGuide.
            AccMediaGuideOverlay(
                refreshListener = { model.sendEvent(AccEvent.Refresh) }
            )
        }
    }
}
