/*
 * Shows a bottom sheet where the user picks one of three acceleration modes, numbered 1, 2 and 0,
 * each drawn as an image card. GameAccModeCard keeps the sheet's visibility, the network type and
 * the displayed mode in remembered state and passes them down to AccModeScene. AccModeScene lays
 * out one AccModeCard per mode. Each card's click handler decides whether the choice is allowed
 * from the live network type and, for mode 1 only, the user's privilege. A lifecycle observer
 * starts the slide-in animation on ON_CREATE. A network listener refreshes the network type and
 * mode until the composition is disposed.
 */
package com.mitator.xspeed.base.tab.acc.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.mitator.xspeed.acc.AccGameRepository
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.getDimenSpFromDimenRes
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver
import com.mitator.xspeed.core.user.MnaUser
import unnamed.AccModeResMapper
import unnamed.AccModeSwitcher
import unnamed.ReportSender as EventReporter
import unnamed.NetworkFlags

/**
 * Draws one stateless mode option in a box with a fixed 2.053 aspect ratio, so a 330dp wide card
 * is about 160.7dp tall. Children of the Box stack in order: the background image, the text and
 * metric column, an optional border, then an optional dimming layer. All selection logic lives in
 * the caller, which supplies the clickable through modifier.
 */
@Composable
private fun AccModeCard(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    showBorder: Boolean,
    @DrawableRes iconRes: Int,
    @DrawableRes bgIconRes: Int,
    isVip: Boolean,
    @StringRes titleRes: Int,
    @StringRes descRes: Int,
    gradientStart: Color,
    gradientEnd: Color,
    descColor: Color,
    @DrawableRes reducedRes: Int,
    @DrawableRes stabilityRes: Int,
    @DrawableRes reducedTagRes: Int,
    @DrawableRes stabilityTagRes: Int,
) {
    // One gradient brush is shared by the title and both tag labels. The stops sit at 0 and 0.9,
    // so the last tenth of each text's width is painted flat in gradientEnd.
    val nameWithTextStyle = TextStyle(
        brush = Brush.horizontalGradient(
            0f to gradientStart, 0.9f to gradientEnd
        )
    )
    // The caller's modifier, which carries the click handler, is applied here, so the whole card
    // area is tappable.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(2.053f)
    ) {
        Image(
            painter = painterResource(iconRes), contentDescription = "", modifier = Modifier.fillMaxSize()
        )
        // Because Box stacks its children, this column is drawn on top of the full-size background
        // image, and its content is centred vertically within the card.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .height(28.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(bgIconRes), contentDescription = "", modifier = Modifier.size(28.dp)
                )
                HorizontalSpacer(2)
                Text(
                    text = stringResource(titleRes),
                    fontSize = getDimenSpFromDimenRes(R.dimen.acc_mode_select_name_txt_size),
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    style = nameWithTextStyle
                )
                // The VIP badge is appended after the title only when isVip is true. It has a
                // fixed 26 by 15 dp size, independent of the title's font size.
                if (isVip) {
                    HorizontalSpacer(4)
                    Image(
                        painter = painterResource(R.drawable.vip_only), contentDescription = "", modifier = Modifier
                            .width(26.dp)
                            .height(15.dp)
                    )
                }
            }
            VerticalSpacer(2)
            Text(
                text = stringResource(descRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 10.dp),
                color = descColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.W500
            )
            VerticalSpacer(4)
            // The metric row is 64dp tall. Each column gives 20dp to its tag row, and the weighted
            // image takes the remaining 44dp.
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(64.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The weights 164 and 140 split the padded row width, so a 304dp inner width gives
                // 164dp to the reduced column and 140dp to the stability column.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(164f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // weight(1f) makes the image take whatever height the 20dp tag row below
                    // leaves inside the column.
                    Image(
                        painter = painterResource(reducedRes),
                        contentDescription = "",
                        modifier = Modifier.weight(1f)
                    )
                    Row(
                        modifier = Modifier.height(20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The tag icon is square: fillMaxHeight with a 1:1 ratio makes it 20 by 20
                        // dp inside the 20dp row.
                        Image(
                            painter = painterResource(reducedTagRes),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxHeight()
                                .aspectRatio(1f),
                        )
                        HorizontalSpacer(2)
                        Text(
                            text = stringResource(R.string.acc_mode_quality_reduced),
                            modifier = Modifier.fillMaxHeight(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700,
                            style = nameWithTextStyle
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(140f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(stabilityRes),
                        contentDescription = "",
                        modifier = Modifier.weight(1f)
                    )
                    Row(
                        modifier = Modifier.height(20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(stabilityTagRes),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxHeight()
                                .aspectRatio(1f),
                        )
                        HorizontalSpacer(2)
                        Text(
                            text = stringResource(R.string.acc_mode_quality_stability),
                            modifier = Modifier.fillMaxHeight(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700,
                            style = nameWithTextStyle
                        )
                    }
                }
            }

        }
        // The border image is drawn after the content, so it overlays the whole card, but only for
        // the card whose mode equals the current mode.
        if (showBorder) {
            Image(
                painter = painterResource(R.drawable.bg_acc_mode_select_border),
                contentDescription = "",
                modifier = modifier.fillMaxSize()
            )
        }
        // The translucent dark layer is drawn last and also covers the border. It dims any card
        // the caller marks as not selectable, and its 10dp rounded corners are meant to match the
        // card art.
        if (!isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Color(0x990B1015), shape = RoundedCornerShape(10.dp)
                    )
            )
        }
    }
}

/**
 * The preview renders the scene with mode 1 and network type 4, without callbacks, so taps in the
 * preview only run the checks and toasts.
 */
@Preview
@Composable
private fun AccModePreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AccModeScene(1, 4)
    }
}

/**
 * Builds the sheet body from the mode and network type it is given and holds no state of its own.
 * Both callbacks are optional, and a null callback makes the matching action a no-op. In the click
 * handlers, the network type is re-read from the context at tap time rather than taken from
 * netType.
 */
@Composable
private fun AccModeScene(
    mode: Int,
    netType: Int,
    onModeSelect: ((Int) -> Unit)? = null,
    onClose: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // The clip rounds only the top corners, which fits a sheet anchored to the bottom of the
    // screen by GameAccModeCard.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp, 6.dp, 0.dp, 0.dp))
            .fillMaxWidth()
            .border(1.dp, Color(0xFF233444))
            .background(Color(0xFF141D26))
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HorizontalSpacer(16)
                val modeRemind = context.getString(R.string.acc_mode_desc)
                Text(
                    text = modeRemind, color = Color.White, fontSize = 16.sp
                )
                // The weighted spacer takes all free width, pushing the close icon to the right
                // edge of the 56dp header.
                Spacer(modifier = Modifier.weight(1f))
                // The close icon is a square as tall as the header. ContentScale.Inside keeps the
                // drawable at its own size unless it would overflow that square.
                Image(
                    painter = painterResource(R.drawable.ic_close_acc_country_line_dialog),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                        .clickable {
                            onClose?.invoke()
                        },
                    contentScale = ContentScale.Inside,
                    alignment = Alignment.Center
                )
            }
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .background(Color.Transparent)
            ) {
                // Card for mode 1. It is shown as selectable when the netType passed in is Wi-Fi
                // or mode is already 1. On tap, when mode is already 1, the UI mode is set to 1
                // again and reported. Otherwise Wi-Fi at tap time is required; without it a toast
                // is shown and nothing changes.
                AccModeCard(modifier = Modifier
                    .clickable {
                        if (mode == 1) {
                            AccModeSwitcher.setUiAccMode(1)
                            onModeSelect?.invoke(1)
                        } else if (NetworkFlags.isWifi(NetworkFlags.getNetworkType(context))) {
                            val curGame = AccGameRepository.getCurrentAccGame()
                            // The privilege gate applies only when a current game exists, is not
                            // acc-free and the user lacks the eSportMode privilege. With no
                            // current game, the switch to mode 1 goes ahead.
                            if (curGame != null &&
                                !curGame.isAccFree() &&
                                !PrivilegeManager.canAccByPrivilege(
                                    MnaUser.getUserInfo(), "eSportMode"
                                )
                            ) {
                                AccelerateManager.showDualModeAccJoinMemberVipDialog(
                                    "dialogNoVIPNoEsport", "acc_module_select"
                                )
                                // After the membership dialog, the callback receives the unchanged
                                // mode rather than 1, so the caller sees no switch.
                                onModeSelect?.invoke(mode)
                            } else {
                                AccModeSwitcher.setUiAccMode(1)
                                onModeSelect?.invoke(1)
                                // The event is sent after setUiAccMode and carries the value
                                // returned by getCurrentFinalAccMode as a string, plus a constant
                                // "-1000".
                                EventReporter.reportMessageButton(
                                    "select_dual_channel_mode",
                                    "${AccelerateManager.getCurrentFinalAccMode()}",
                                    "-1000"
                                )
                            }
                        } else {
                            // Mode 1 on a non-Wi-Fi network only shows a toast. Neither the UI
                            // mode nor the callback is touched.
                            val moduleNeedWifi = context.getString(R.string.mode_need_open_wifi_remind)
                            MnaContext.showToastMessage(moduleNeedWifi)
                        }
                    },
                    isSelected = NetworkFlags.isWifi(netType) || mode == 1,
                    showBorder = mode == 1,
                    iconRes = R.drawable.bg_acc_mode_super_esport,
                    bgIconRes = R.drawable.ic_acc_mode_icon_super_esport,
                    isVip = true,
                    titleRes = AccModeResMapper.getText(1),
                    descRes = R.string.acc_mode_super_esport_description,
                    gradientStart = Color(0xFF643C00),
                    gradientEnd = Color(0xFFCA7900),
                    descColor = Color(0xFFA4572A),
                    reducedRes = R.drawable.ic_acc_mode_super_esport_reduced,
                    stabilityRes = R.drawable.ic_acc_mode_super_esport_stability,
                    reducedTagRes = R.drawable.ic_acc_mode_super_esport_reduced_tag,
                    stabilityTagRes = R.drawable.ic_acc_mode_super_esport_stability_tag
                )
                VerticalSpacer(12)
                // Card for mode 2. It is allowed when the tap-time network is Wi-Fi or mode is
                // already 2, and it has no privilege check. Unlike card 1, it reports the select
                // event even when mode was already 2.
                AccModeCard(modifier = Modifier
                    .clickable {
                        if (NetworkFlags.isWifi(NetworkFlags.getNetworkType(context)) || mode == 2) {
                            AccModeSwitcher.setUiAccMode(2)
                            onModeSelect?.invoke(2)
                            EventReporter.reportMessageButton(
                                "select_flow_saving_mode",
                                "${AccelerateManager.getCurrentFinalAccMode()}",
                                "-1000"
                            )
                        } else {
                            // On a non-Wi-Fi network, choosing mode 2 only shows the open-Wi-Fi
                            // reminder toast.
                            val moduleNeedWifi = context.getString(R.string.mode_need_open_wifi_remind)
                            MnaContext.showToastMessage(moduleNeedWifi)
                        }
                    },
                    isSelected = NetworkFlags.isWifi(netType) || mode == 2,
                    showBorder = mode == 2,
                    iconRes = R.drawable.bg_acc_mode_dual_channel,
                    bgIconRes = R.drawable.ic_acc_mode_icon_dual_channel,
                    isVip = false,
                    titleRes = AccModeResMapper.getText(2),
                    descRes = R.string.acc_mode_dual_channel_description,
                    gradientStart = Color(0xFF404555),
                    gradientEnd = Color(0xFF848696),
                    descColor = Color(0xFF686C7B),
                    reducedRes = R.drawable.ic_acc_mode_dual_channel_reduced,
                    stabilityRes = R.drawable.ic_acc_mode_dual_channel_stability,
                    reducedTagRes = R.drawable.ic_acc_mode_dual_channel_reduced_tag,
                    stabilityTagRes = R.drawable.ic_acc_mode_dual_channel_stability_tag
                )
                VerticalSpacer(12)
                // Card for mode 0. It is shown as selectable when netType is mobile or mode is
                // already 0. If mode is already 0, the callback fires with 0. Otherwise a Wi-Fi
                // connection shows the close-Wi-Fi toast, a mobile connection selects 0 and
                // reports the event, and any other network type does nothing. Unlike the other two
                // cards, this path never calls AccModeSwitcher.setUiAccMode.
                AccModeCard(modifier = Modifier.clickable {
                    if (mode == 0) {
                        onModeSelect?.invoke(0)
                    } else {
                        val netTypeBig = NetworkFlags.getNetworkType(context)
                        if (NetworkFlags.isWifi(netTypeBig)) {
                            val moduleNeedWifi = context.getString(R.string.mode_need_close_wifi_remind)
                            MnaContext.showToastMessage(moduleNeedWifi)
                        } else if (NetworkFlags.isMobile(netTypeBig)) {
                            onModeSelect?.invoke(0)
                            EventReporter.reportMessageButton(
                                "select_qos_mode",
                                "${AccelerateManager.getCurrentFinalAccMode()}",
                                "-1000"
                            )
                        }
                    }
                },
                    isSelected = NetworkFlags.isMobile(netType) || mode == 0,
                    showBorder = mode == 0,
                    iconRes = R.drawable.bg_acc_mode_base_station,
                    bgIconRes = R.drawable.ic_acc_mode_icon_base_station,
                    isVip = false,
                    titleRes = AccModeResMapper.getText(0),
                    descRes = R.string.acc_mode_base_station_description,
                    gradientStart = Color(0xFFA4A6B1),
                    gradientEnd = Color(0xFFD5D6E6),
                    descColor = Color(0xFFC9CCD7),
                    reducedRes = R.drawable.ic_acc_mode_base_station_reduced,
                    stabilityRes = R.drawable.ic_acc_mode_base_station_stability,
                    reducedTagRes = R.drawable.ic_acc_mode_base_station_reduced_tag,
                    stabilityTagRes = R.drawable.ic_acc_mode_base_station_stability_tag
                )
            }
            // Bottom padding below the last card, inside the sheet's background.
            VerticalSpacer(20)
        }
    }
}

/**
 * 加速模式选择卡片
 */
@Composable
fun GameAccModeCard(
    mode: Int,
    onModeSelectCallback: ((Int) -> Unit)? = null,
    onCloseCallback: (() -> Unit)? = null
) {
    // The lifecycle owner is the key of the DisposableEffect below, so the observers are
    // re-registered if the owner changes.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Visibility starts false, so AnimatedVisibility has a false-to-true transition to animate
    // when the lifecycle observer sets it.
    var shown by remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // The network type is read once on first composition. Afterwards only the network listener
    // changes it.
    var curNetType by remember {
        mutableStateOf(NetworkFlags.getNetworkType(context))
    }
    // Seeded from mode on first composition only. Because remember has no key, later changes to
    // the mode argument are ignored, and only the network listener updates this value.
    var accModeNew by remember {
        mutableStateOf(mode)
    }

    // A null callback becomes a no-op, so AccModeScene always receives a non-null function.
    val onModeSelect: (Int) -> Unit = onModeSelectCallback ?: {}
    // The shown guard makes closing idempotent. A second tap on the scrim or close icon while the
    // exit animation runs does not call onCloseCallback again.
    val onClose = {
        if (shown) {
            shown = false
            onCloseCallback?.invoke()
        }
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Transparent)) {
        // The 30% black scrim sits outside AnimatedVisibility, so it appears at once and stays
        // after shown turns false. Tapping it closes the sheet.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .clickable {
                    onClose()
                }
        )
        // Enter and exit both combine a 400ms fade with a vertical slide whose offset is the
        // content's full height, so the sheet moves in from and out to below its resting place.
        AnimatedVisibility(
            visible = shown,
            Modifier,
            enter = fadeIn(animationSpec = tween(400, 0)) + slideInVertically(
                initialOffsetY = { it }
            ),
            exit = fadeOut(animationSpec = tween(400, 0)) + slideOutVertically(
                targetOffsetY = { it }
            )
        ) {
            // BottomCenter alignment pins the scene to the bottom edge of the full-size box.
            Box (
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter,
            ){
                // Selection callbacks go straight to the caller and do not update accModeNew. The
                // displayed mode changes only on a network change or a new composition.
                AccModeScene(accModeNew, curNetType, onModeSelect, onClose)
            }
        }
    }
    // Registers the lifecycle observer and the network listener together, and removes both when
    // the owner changes or the composable leaves composition.
    DisposableEffect(lifecycleOwner) {
        // An observer added to a lifecycle that is already created is replayed the ON_CREATE
        // event, so shown still becomes true when this is registered late.
        val lifeCycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                // onCreate时开启动画
                shown = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifeCycleObserver)
        // On every network change, the stored type is replaced and the mode is re-read from
        // AccelerateManager. This recomposes the scene with the new selectable and border states.
        val networkListener = object : NetworkChangeObserver.NetworkChangeListener {
            override fun onNetworkChanged(netType: Int) {
                curNetType = netType
                accModeNew = AccelerateManager.getCurrentFinalAccMode()
            }
        }
        NetworkChangeObserver.addListener(networkListener)
        // Both registrations are removed on dispose, so neither the lifecycle nor
        // NetworkChangeObserver keeps a reference to this composition's state afterwards.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifeCycleObserver)
            NetworkChangeObserver.removeListener(networkListener)
        }
    }
}
