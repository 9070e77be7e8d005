/*
 * Draws the media-acceleration screen as one Compose function that stacks layers in a full-size
 * Box: a header, a guide marquee, a central column with the logo, the switch, an optional
 * supported-app list and the line selector, a picker shown only outside release builds, the VIP
 * bar and a guide overlay. UI state comes from the view model's uiState, and the mainland flag
 * comes from ChinaMainlandStateManager, both collected with lifecycle awareness. Lifecycle changes
 * and child actions all reach the same model through sendEvent. Remembered local flags link
 * sibling layers, for example the marquee reporting its visibility to hide the VIP bar.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.tab.acc.AccLineInfo
import com.mitator.xspeed.base.tab.acc.AccMediaGuideOverlay
import com.mitator.xspeed.base.tab.acc.AccMediaLine
import com.mitator.xspeed.base.tab.acc.media.AccEvent
import com.mitator.xspeed.base.tab.acc.media.AccMediaViewModel
import com.mitator.xspeed.base.vip.ui.compose.VipRemainingTimeBar
import com.mitator.xspeed.component.PcDownloadGuideMarquee
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.userarea.ChinaMainlandStateManager

@Composable
fun AccMediaSceneXriver(model: AccMediaViewModel = remember { AccMediaViewModel() }) {
    // Collection pauses while the lifecycle is below STARTED, so the screen does not re-render
    // from a stopped state.
    val state by model.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // This flag drives two opposite branches: when it is false the marquee guide is shown, and
    // when it is true the unavailable marquee is shown.
    val isChinaMainland by ChinaMainlandStateManager.isChinaMainland.collectAsStateWithLifecycle()

    var videoModeExpanded by remember { mutableStateOf(false) }
    // This only sets the starting label of the picker. AccStatusManager.speedRetryTimes is written
    // only when an item is picked.
    var videoMode by remember { mutableStateOf(videoModeType.DIRECT_HALF_DUPLEX) }
    // Only the marquee's onVisibilityChange callback writes this flag.
    var isVipBarHidden by remember { mutableStateOf(false) }

    // The effect is keyed on lifecycleOwner, so a new owner disposes the old observer before a new
    // one is added.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Each resume sends Dismiss and then Back, in that order.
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

        lifecycleOwner.lifecycle.addObserver(observer)
        // Retry is also sent when the screen leaves composition without a pause. The observer is
        // then removed so it no longer calls the model.
        onDispose {
            model.sendEvent(AccEvent.Retry)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(48.dp)
                .align(Alignment.TopCenter)
        ) {
            // The speed-test icon is drawn only when isOfficial() returns true, and tapping it
            // opens the "userAreaRoamingTest" route.
            if (MnaContext.isOfficial()) {
                Image(
                    painter = painterResource(id = AccLineInfo.AccDrawableRes.ic_mine_speed_test),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.CenterStart)
                        .clickable {
                            RouterHelper.openPageByRouter("userAreaRoamingTest")
                        },
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }

            // The title is centred in the 48dp header whether or not the icon at the start is
            // present.
            Text(
                text = AccelerateMode.MEDIA_CN.displayName,
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
        }

        // The top padding of 48dp places the marquee directly under the header.
        PcDownloadGuideMarquee(
            modifier = Modifier.padding(top = 48.dp),
            showGuide = !isChinaMainland,
            onVisibilityChange = { isVipBarHidden = it }
        )

        // The column's content is positioned only by the spacers above and between its children.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(120)

            Image(
                painter = painterResource(id = AccLineInfo.AccDrawableRes.xrivier_name_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(193.dp)
                    .height(40.dp)
            )
            VerticalSpacer(101)
            AccMediaSwitchXriver(model = model, mediaState = state)
            VerticalSpacer(10)
            // The supported-app list is skipped when installedApps is empty.
            if (state.installedApps.isNotEmpty()) {
                AccMediaSupportAppsXriver(state)
            }
            AccMediaLine(
                model = model,
                state = state,
                hitRectBackgroundColor = Color(0xFF37374B),
                applyRoundSection = if (state.installedApps.isNotEmpty()) {
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = 12.dp,
                        bottomEnd = 12.dp
                    )
                } else {
                    RoundedCornerShape(12.dp)
                }
            )
        }

        // The picker is shown only when isRelease() is false. Its top padding of 193dp places it
        // over the central column, and because it is declared later it is drawn above it.
        if (!MnaContext.isRelease()) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 193.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF2B2B3E))
                    .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(8.dp))
                    .clickable {
                        videoModeExpanded = true
                    }
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            ) {
                Text(
                    text = videoMode.label,
                    color = Color(0xCCD7D5FB),
                    fontSize = 16.sp
                )

                DropdownMenu(
                    expanded = videoModeExpanded,
                    onDismissRequest = { videoModeExpanded = false },
                    modifier = Modifier.background(Color(0xFF2B2B3E))
                ) {
                    // Each entry, when clicked, writes its getIntValue() into the shared
                    // AccStatusManager.speedRetryTimes, updates the shown label and closes the
                    // menu.
                    videoModeType.entries.forEach { mode ->
                        DropdownMenuItem(
                            onClick = {
                                AccStatusManager.speedRetryTimes = mode.getIntValue()
                                videoMode = mode
                                videoModeExpanded = false
                            }
                        ) {
                            Text(
                                text = mode.label,
                                color = Color.White,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }

        // This column uses the same top offset as the marquee. Because it is declared later, it is
        // drawn above the marquee.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 48.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The VIP bar appears only while the marquee has not reported itself visible through
            // onVisibilityChange.
            if (!isVipBarHidden) {
                VipRemainingTimeBar()
            }
            if (isChinaMainland) {
                ChinaMainlandStateManager.showChinaMainlandUnavailableMarqueeAnnotatedText()
            }
        }

        // The overlay is declared last, so it covers every other layer. Its refresh listener sends
        // AccEvent.Refresh to the model.
        if (state.showGuide) {
            AccMediaGuideOverlay(
                refreshListener = { model.sendEvent(AccEvent.Refresh) }
            )
        }
    }
}
