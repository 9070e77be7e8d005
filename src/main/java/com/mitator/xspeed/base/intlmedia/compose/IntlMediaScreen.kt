/*
 * Builds the international streaming page in two layers: IntlMediaScreen connects the view model
 * to the Android lifecycle and to a one-off effect collector, and StatelessIntlMediaScreen draws
 * IntlMediaState and reports each user action through callbacks. On resume, the stateful layer
 * checks the shown acceleration status against the global accelerator before sending Resume, and
 * it sends Pause on pause and on disposal. Clicks only become AccelerateEvent values, and the view
 * model makes every decision. The stateless layer measures the Spotify website entry so the
 * accelerate guide dialog can point at it, and it blurs the page behind that dialog on Android 12
 * and later.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposeRenderEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zallalia.android.common.compose.state.MultiLanguageState
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.intlmedia.entity.AccelerateStatus
import com.mitator.xspeed.base.intlmedia.entity.ServiceType
import com.mitator.xspeed.base.intlmedia.viewmodel.AccelerateEvent
import com.mitator.xspeed.base.intlmedia.viewmodel.IntlMediaState
import com.mitator.xspeed.base.intlmedia.viewmodel.IntlMediaViewModel
import unnamed.AccState

/**
 * 国际流媒体页面 Composable
 */
@Composable
fun IntlMediaScreen(model: IntlMediaViewModel = viewModel()) {
    val context = LocalContext.current
    // state is a delegated local, so lambdas that read it, such as the lifecycle observer and the
    // click handler, see the value current when they run, not the value at composition.
    val state by model.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // 页面进入时触发一次初始事件。
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) does not restart on recomposition, so Initialize is sent again only
        // after the screen leaves and re-enters composition.
        model.sendEvent(AccelerateEvent.Initialize)
    }
    // Lifecycle 事件转发给 ViewModel。
    DisposableEffect(lifecycleOwner, state.serviceType) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // 纠正 UI 加速状态：
                    // 1) accService 未开启 => 一定是关闭
                    // 2) accService 开启 => 由 AccelerateManager 判断当前服务（Netflix vs Spotify）是否已加速
                    if (AccState.instance.isAccelerating()) {
                        // The when is an expression and must cover every ServiceType, so a new
                        // service type needs its own check here.
                        val connected = when (state.serviceType) {
                            ServiceType.NETFLIX -> AccelerateManager.isNetflixAcc()
                            ServiceType.SPOTIFY -> AccelerateManager.isSpotifyAcc()
                        }
                        // With the accelerator running but only Netflix accelerated, opening the
                        // Spotify tab takes this path with connected false, and the status is set
                        // to IDLE.
                        if (connected) {
                            model.sendEvent(
                                AccelerateEvent.UpdateAccelerateStatus(AccelerateStatus.CONNECTED)
                            )
                        } else {
                            model.sendEvent(
                                AccelerateEvent.UpdateAccelerateStatus(AccelerateStatus.IDLE)
                            )
                        }
                    } else {
                        model.sendEvent(AccelerateEvent.UpdateAccelerateStatus(AccelerateStatus.IDLE))
                    }

                    // Resume is sent after the status update, in that order.
                    model.sendEvent(AccelerateEvent.Resume)
                }

                Lifecycle.Event.ON_PAUSE -> {
                    model.sendEvent(AccelerateEvent.Pause)
                }

                else -> Unit
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing an observer does not deliver ON_PAUSE to it. Without this explicit Pause,
        // leaving the screen or switching tabs while resumed would leave the view model in its
        // resumed mode.
        onDispose {
            model.sendEvent(AccelerateEvent.Pause)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Effect 消费：Toast/打开浏览器等一次性副作用。
    LaunchedEffect(Unit) {
        // collect suspends for as long as the screen stays in composition and is cancelled when it
        // leaves. The collector keeps the context captured when the effect first started.
        model.effect.collect(IntlMediaEffectCollector(context))
    }

    // UI 仅做输入到 Event 的转换，不做业务逻辑。
    StatelessIntlMediaScreen(
        state = state,
        onServiceTypeChange = { type ->
            model.sendEvent(AccelerateEvent.SwitchServiceType(type))
        }, onAccelerateClick = {
            // - IDLE：发起“加速/开启”事件
            // - 非 IDLE：发起“关闭/取消”事件
            if (state.accelerateStatus == AccelerateStatus.IDLE) {
                model.sendEvent(AccelerateEvent.Start)
            } else {
                model.sendEvent(AccelerateEvent.Finish)
            }
        }, onRegionEntryClick = {
            model.sendEvent(AccelerateEvent.ShowRegionSheet)
        }, onRegionSelect = { regionKey ->
            model.sendEvent(AccelerateEvent.SelectRegion(regionKey))
        }, onRegionConfirm = {
            model.sendEvent(AccelerateEvent.ConfirmRegionSelection)
        }, onRegionDismiss = {
            model.sendEvent(AccelerateEvent.HideRegionSheet)
        }, onSpotifyGuideDismiss = {
            model.sendEvent(AccelerateEvent.DismissSpotifyGuide)
        }, onSpotifyGuideNeverShow = {
            model.sendEvent(AccelerateEvent.NeverShowSpotifyGuide)
        }, onSpotifyGuideOpenWebsite = {
            model.sendEvent(AccelerateEvent.OpenSpotifyWebsite)
        }, onSpotifyAccelerateGuideDismiss = {
            model.sendEvent(AccelerateEvent.DismissSpotifyAccelerateGuide)
        }, onSpotifyAccelerateGuideNeverShow = { neverShow ->
            model.sendEvent(AccelerateEvent.NeverShowSpotifyAccelerateGuide(neverShow))
        }, onSpotifyAccelerateGuideOpenWebsite = {
            model.sendEvent(AccelerateEvent.OpenSpotifyWebsite)
        })
}

/**
 * 无状态 UI 组件
 */
@Composable
fun StatelessIntlMediaScreen(
    state: IntlMediaState,
    onServiceTypeChange: (ServiceType) -> Unit,
    onAccelerateClick: () -> Unit,
    onRegionEntryClick: () -> Unit,
    onRegionSelect: (String) -> Unit,
    onRegionConfirm: () -> Unit,
    onRegionDismiss: () -> Unit,
    onSpotifyGuideDismiss: () -> Unit,
    onSpotifyGuideNeverShow: () -> Unit,
    onSpotifyGuideOpenWebsite: () -> Unit,
    onSpotifyAccelerateGuideDismiss: () -> Unit,
    onSpotifyAccelerateGuideNeverShow: (Boolean) -> Unit,
    onSpotifyAccelerateGuideOpenWebsite: () -> Unit
) {
    // 保持语言状态的监听（可根据需要在具体组件里使用）
    val currentLanguage by rememberUpdatedState(MultiLanguageState.currentLanguageState)

    // Holds the Spotify entry's bounds relative to the root, in pixels, for the guide dialog. It
    // is null until the entry is first laid out and is never reset, so after switching to Netflix
    // it keeps the last measured value.
    var loginBtnPosition by remember { mutableStateOf<Rect?>(null) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0E15)), contentAlignment = Alignment.TopStart
    ) {

        // 主内容区域
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (state.showSpotifyAccelerateGuide && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // RenderEffect.createBlurEffect needs API 31, so older devices show the
                        // dialog over unblurred content. The 2-pixel radius with CLAMP edges keeps
                        // the page readable behind it.
                        Modifier.graphicsLayer {
                            renderEffect = RenderEffect
                                .createBlurEffect(2f, 2f, Shader.TileMode.CLAMP)
                                .asComposeRenderEffect()
                        }
                    } else {
                        Modifier
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部留白
            Spacer(modifier = Modifier.height(33.dp))

            // 服务类型切换标签
            ServiceTypeTab(
                serviceType = state.serviceType, onServiceTypeChange = onServiceTypeChange
            )

            // 中心加速按钮容器 + 背景底图
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(190.dp), contentAlignment = Alignment.TopStart
            ) {

                // 底图
                BackgroundMap()

                // 加速按钮
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(30.dp))

                    // 【按钮】
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(190.dp), contentAlignment = Alignment.Center
                    ) {

                        // Clicks during other statuses are dropped here. isRegionSelected is
                        // derived only from whether a region key is set.
                        AccelerateButton(
                            accelerateStatus = state.accelerateStatus,
                            progress = state.accelerateProgress,
                            isRegionSelected = state.selectedRegionKey != null,
                            onClick = {
                                if (state.accelerateStatus == AccelerateStatus.IDLE ||
                                    state.accelerateStatus == AccelerateStatus.CONNECTED
                                ) {
                                    onAccelerateClick()
                                }
                            },
                            modifier = Modifier.size(160.dp)
                        )
                    }

                    // 中间间距：10dp
                    Spacer(modifier = Modifier.height(10.dp))

                }
            }


            // 加速状态信息卡片
            AccStatusInfoCard(scene = SCENE_ACC_INTL_MEDIA)

            // 【按钮】
            Spacer(modifier = Modifier.height(30.dp))

            // Shows the confirmed region. The sheet below edits a separate temporary key until
            // confirmed.
            RegionSelectionEntry(
                selectedRegion = state.selectedRegion,
                serviceType = state.serviceType,
                onClick = onRegionEntryClick
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The website entry exists only in the Spotify tab, so its bounds are measured only
            // while that tab is shown.
            if (state.serviceType == ServiceType.SPOTIFY) {
                // Example: an entry at root offset (16, 500) with size 328×56 gives Rect(16, 500,
                // 344, 556).
                SpotifyWebsiteEntry(
                    onClick = onSpotifyGuideOpenWebsite,
                    onPositioned = { coords ->
                        val layoutInWindow = coords.positionInWindow()
                        val rootCoords = coords.localToRoot(Offset.Zero)
                        val size = coords.size
                        loginBtnPosition = Rect(
                            left = rootCoords.x,
                            top = rootCoords.y,
                            right = rootCoords.x + size.width,
                            bottom = rootCoords.y + size.height
                        )
                    }
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            // The weighted spacer takes the leftover height, so the content above stays at the
            // top.
            Spacer(modifier = Modifier.weight(1f))
        }

        // 遮罩层和【地区选择】底部弹窗
        if (state.showRegionSheet) {
            // Overlays drawn later in this Box sit on top of the column. The sheet gets both the
            // temporary and the confirmed key, so it can mark each one.
            RegionSelectionSheet(
                regionList = state.regionList,
                tempSelectedRegionKey = state.tempSelectedRegionKey,
                serviceType = state.serviceType,
                onRegionSelect = onRegionSelect,
                onConfirm = onRegionConfirm,
                onDismiss = onRegionDismiss,
                currentRegionKey = state.selectedRegionKey
            )
        }

        // The guide overlay and the accelerate dialog are independent flags. If both are true, the
        // accelerate dialog is drawn above the overlay.
        if (state.showSpotifyGuide) {
            SpotifyGuideOverlay(
                selectedRegion = state.selectedRegion,
                onDismiss = onSpotifyGuideDismiss,
                onNeverShow = onSpotifyGuideNeverShow,
                onOpenWebsite = onSpotifyGuideOpenWebsite
            )

        }

        if (state.showSpotifyAccelerateGuide) {
            // buttonBounds can be null when the Spotify entry has not been laid out yet.
            SpotifyAccelerateGuideDialog(
                selectedRegion = state.selectedRegion,
                buttonBounds = loginBtnPosition, // Spotify 官网入口的位置
                onDismiss = onSpotifyAccelerateGuideDismiss,
                onOpenWebsite = onSpotifyAccelerateGuideOpenWebsite,
                onNeverShow = onSpotifyAccelerateGuideNeverShow
            )
        }
    }
}
