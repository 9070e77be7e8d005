/*
 * Draws the acceleration controls for the game tab, choosing which buttons to show from the
 * acceleration state in the passed AccGameState. Start and stop clicks become AccGameEvent values
 * sent to the view model, but only when the composition's context is an Activity. The launch click
 * calls the APK helper and then reports a button message. The elapsed time is read from the shared
 * AccDurationManager StateFlow, so the stop button's label recomposes each time that flow emits.
 * Every branch draws AccStateButton, a fixed-size rounded button, with different colors, widths
 * and icons.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.tab.acc.AccLineInfo
import com.mitator.xspeed.base.tab.acc.game.AccGameEvent
import com.mitator.xspeed.base.tab.acc.game.AccGameState
import com.mitator.xspeed.base.tab.acc.game.AccGameViewModel
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.utils.APKUtilsExtra
import unnamed.AccReporter
import unnamed.ReportSender

/**
 * The layout depends only on gameState.accState and on whether a game is selected; the card keeps
 * no state of its own beyond the remembered duration text.
 */
@Composable
fun AccGameStateButtonGroupCard(
    model: AccGameViewModel = AccGameViewModel(),
    gameState: AccGameState = AccGameState.default()
) {
    //游戏内按钮逻辑
    val context = LocalContext.current

    val accState = gameState.accState
    // Only the stopped and failed branches read this flag, to pick between the clickable start
    // button and the greyed one.
    val isGameSelected = gameState.currentGameInfo != null

    // 使用 collectAsState 自动更新Compose状态
    val durationManager = AccDurationManager
    // collectAsState on a StateFlow starts from the flow's current value and triggers
    // recomposition on every new emission; the delegate unwraps the State.
    val duration by durationManager.duration.collectAsState()

    // 计算格式化后的时长
    val formattedTime = remember(duration) {
        // Keying remember on duration means formatting runs again only when the duration changes,
        // not on recompositions caused by other inputs.
        durationManager.formatDuration(duration)
    }

    // Any state not listed below falls into the empty else branch, so the card draws nothing for
    // it.
    when (accState) {
        AccStatusManager.AccState.ACC_STARTED -> {
            // While acceleration is starting, a transparent, icon-less label with no click handler
            // is shown, so the user cannot send a second start.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                AccStateButton(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(AccLineInfo.AccStringRes.acc_game_button_running),
                    showIcon = false,
                    backgroundColor = Color.Transparent,
                    width = 194.dp
                )
            }

        }

        // Stopped and failed share one branch, so after a failure the user sees the same start
        // button as on first use.
        AccStatusManager.AccState.ACC_STOPPED,
        AccStatusManager.AccState.ACC_FAILED -> {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                if (isGameSelected) {
                    AccStateButton(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clickable {
                                // If the context is not an Activity, the safe cast gives null and
                                // the click is ignored without any event.
                                val activity = context as? Activity
                                if (activity != null) {
                                    model.sendEvent(
                                        AccGameEvent.StartAcc(
                                            activity,
                                            gameState.currentGameInfo
                                        )
                                    )
                                }
                            },
                        text = stringResource(AccLineInfo.AccStringRes.acc_game_button_start),
                        width = 194.dp
                    )
                } else {
                    // With no game selected, this button has no click handler; a grey icon and
                    // low-alpha colors make it look disabled.
                    AccStateButton(
                        modifier = Modifier.align(Alignment.Center),
                        text = stringResource(AccLineInfo.AccStringRes.acc_game_button_start),
                        iconRes = AccLineInfo.AccDrawableRes.ic_acc_start_grey,
                        frameColor = Color(0x1A00B6BA),
                        textColor = Color(0x33FFFFFF),
                        backgroundColor = Color(0x1A00B6BA),
                        width = 194.dp
                    )
                }
            }
        }

        AccStatusManager.AccState.ACC_SUCCESS -> {
            // The stop button and the launch button sit side by side, centered as a pair, with a
            // 12 dp gap between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),        // 宽度撑满，高度只需要按钮高度就行
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                AccStateButton(
                    modifier = Modifier.clickable {
                        val activity = context as? Activity
                        if (activity != null) {
                            // Stopping sends an event to the view model; the card changes only
                            // when a new gameState with a different accState is passed in.
                            model.sendEvent(AccGameEvent.StopAcc(activity, true))
                        }
                    },
                    text = "${
                        stringResource(
                            AccLineInfo.AccStringRes.acc_game_button_stop
                        )
                    } $formattedTime",
                    iconRes = AccLineInfo.AccDrawableRes.ic_flash_red,
                    showIcon = false,
                    frameColor = Color(0xFFFB3060),
                    backgroundColor = Color(0x1AFB3060),
                    textColor = Color(0xFFFB3060)
                )
                HorizontalSpacer(12)
                AccStateButton(
                    modifier = Modifier.clickable {
                        // When currentGameInfo is null, empty strings are passed in place of the
                        // package and app names.
                        APKUtilsExtra.startApp(
                            gameState.currentGameInfo?.packageName ?: "",
                            gameState.currentGameInfo?.appName ?: ""
                        )
                        //点击启动
                        ReportSender.reportMessageButton(
                            "enter_game_num",
                            AccReporter.getCurrentAccAppId(),
                            "-1000"
                        )
                    },
                    text = stringResource(AccLineInfo.AccStringRes.acc_game_button_launch),
                    showIcon = false
                )
            }
        }

        else -> {}
    }
}

/**
 * 按钮基础组件。
 *
 * 点击事件等均需调用方实现
 * @param height 按钮高度
 * @param cornerRadius 边缘弧度
 * @param width 按钮宽度
 * @param frameColor 边框颜色
 * @param backgroundColor 背景颜色
 * @param iconRes 图标res
 * @param text 文案
 * @param textColor 文字颜色
 * @param showIcon 是否展示图标
 * @param modifier 点击事件等
 */
@Composable
fun AccStateButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(0xFF00B6BA),
    frameColor: Color = Color(0xFF00B6BA),
    text: String = "",
    textColor: Color = Color.White,
    iconRes: Int = AccLineInfo.AccDrawableRes.ic_acc_start,
    showIcon: Boolean = true,
    width: Dp = 145.dp,
    height: Dp = 40.dp,
    cornerRadius: Dp = 6.dp
) {
    // The caller's modifier, such as a clickable, is applied first. The fixed size, clip,
    // background and border follow, so the fill and the 1 dp border share the same rounded shape.
    Row(
        modifier = modifier
            .height(height)
            .width(width)
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
            .border(1.dp, frameColor, RoundedCornerShape(cornerRadius)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showIcon) {
            // The icon is drawn at the painter's own size; no size modifier is applied.
            Image(
                painter = painterResource(iconRes),
                contentDescription = ""
            )
        }
        // The 8 dp spacer depends only on the text, so it also appears when showIcon is false,
        // shifting the text to the right of center by that gap.
        if (text.isNotEmpty()) {
            HorizontalSpacer(8)
            Text(text = text, color = textColor, fontSize = 16.sp)
        }
    }
}

/**
 * The preview stacks one card for each of four states with 30 dp gaps. The stopped and failed
 * cards show whichever start button the default state's game info selects.
 */
@Preview
@Composable
private fun AccStateButtonPreview() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpacer(30)
        val model = AccGameViewModel()
        AccGameStateButtonGroupCard(
            model = model,
            gameState = AccGameState.default().copy(
                accState = AccStatusManager.AccState.ACC_STARTED
            )
        )
        VerticalSpacer(30)
        AccGameStateButtonGroupCard(
            model = AccGameViewModel(),
            gameState = AccGameState.default().copy(
                accState = AccStatusManager.AccState.ACC_SUCCESS
            )
        )
        VerticalSpacer(30)
        AccGameStateButtonGroupCard(
            model = AccGameViewModel(),
            gameState = AccGameState.default().copy(
                accState = AccStatusManager.AccState.ACC_STOPPED
            )
        )
        VerticalSpacer(30)
        AccGameStateButtonGroupCard(
            model = AccGameViewModel(),
            gameState = AccGameState.default().copy(
                accState = AccStatusManager.AccState.ACC_FAILED
            )
        )
        VerticalSpacer(30)
    }
}
