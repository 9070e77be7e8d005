/*
 * Renders the action area of the acceleration page by switching on the accState in AccGameState.
 * While acceleration runs, it shows a label that does nothing when tapped. When stopped or failed,
 * it shows a start button that works only if a game is selected. After success, it shows a stop
 * button with the elapsed time and a launch-game button. Start and stop taps become AccGameEvent
 * messages sent to AccGameViewModel and need the composition's context to be an Activity. The
 * elapsed time comes from AccDurationManager's duration StateFlow, and a shared gradient pill
 * composable draws the start and launch buttons.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccStatusManager.AccState
import com.mitator.xspeed.base.ext.view.compose.GradientBorderButton
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.tab.acc.game.AccGameEvent
import com.mitator.xspeed.base.tab.acc.game.AccGameState
import com.mitator.xspeed.base.tab.acc.game.AccGameViewModel
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.utils.APKUtilsExtra
import unnamed.AccReporter
import unnamed.ReportSender

/**
 * @description: 加速页状态按钮组（根据不同状态展示相应按钮）
 */

/**
 * 加速页状态按钮组
 * @param model 加速页面状态viewModel
 * @param state 加速页面状态
 */
@Composable
fun AccGameStateButtonGroupCardXriver(
    model: AccGameViewModel = AccGameViewModel(),
    state: AccGameState = AccGameState.default()
) {
    // The context is read here, during composition, because the click lambdas below run outside
    // composition, where a CompositionLocal cannot be read; the lambdas capture this value
    // instead.
    val context = LocalContext.current
    val currentAccState = state.accState
    // 检查是否有当前游戏信息
    val hasCurrentGameInfo = state.currentGameInfo != null

    // 使用 collectAsState 订阅 StateFlow
    val duration by AccDurationManager.duration.collectAsState()

    // 使用 remember 缓存格式化结果，避免每次重组都调用
    val formattedTime = remember(duration) {
        // formatDuration runs again only when duration changes. The result is computed in every
        // state, but only the ACC_SUCCESS branch shows it.
        AccDurationManager.formatDuration(duration)
    }

    // The when is used as a statement, so any AccState value not named in these branches renders
    // nothing.
    when (currentAccState) {
        AccState.ACC_STARTED -> {
            //加速中
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // This button has no clickable modifier, so while acceleration is running it only
                // shows progress and sends no event.
                AccStateButton(
                    Modifier
                        .align(Alignment.Center),
                    Color.Transparent,
                    Color(0xFF693EFE),
                    stringResource(id = R.string.acc_game_button_running),
                    showIcon = false, width = 194.dp, height = 46.dp, cornerRadius = 47.dp
                )
            }
        }
        // A failed attempt uses the same UI as the stopped state, so the user can retry with the
        // same start button.
        AccState.ACC_STOPPED,AccState.ACC_FAILED -> {
            //未加速
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

                // 根据是否有游戏信息来决定按钮样式
                if (hasCurrentGameInfo) {
                    // The caller's modifier comes first in the chain, so align and clickable sit
                    // outside the 194dp width, 46dp height and the rounded clip that the button
                    // adds itself.
                    AccStateButtonGradientXriver(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clickable {
                                // If the context is not an Activity, the tap returns early and
                                // sends no event, because StartAcc takes the Activity along with
                                // the selected game info.
                                val activity = context as? Activity ?: return@clickable
                                model.sendEvent(
                                    AccGameEvent.StartAcc(
                                        activity,
                                        state.currentGameInfo
                                    )
                                )
                            },
                        stringResource(id = R.string.acc_game_button_start),
                        Color.White,
                        buttonWidth = 194.dp
                    )
                } else {
                    // This is the disabled look shown when no game is selected: translucent
                    // colours, a grey icon and no click handler, so nothing can be started.
                    AccStateButton(
                        modifier = Modifier
                            .align(Alignment.Center),
                        backgroundColor = Color(0x1A00B6BA),
                        frameColor = Color(0x1A00B6BA),
                        text = stringResource(id = R.string.acc_game_button_start),
                        textColor = Color(0x33FFFFFF),
                        iconRes = R.drawable.ic_acc_start_grey,
                        width = 194.dp,
                        height = 46.dp,
                        cornerRadius = 47.dp
                    )
                }
            }
        }
        // The stop button and the launch button each take weight 1f, so after the 32dp of
        // horizontal padding and the 12-unit gap they split the rest of the row equally.
        AccState.ACC_SUCCESS -> {
            //加速成功,显示加速时长
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The label is the localized stop text, a space, then formattedTime, so it is
                // redrawn each time the duration flow emits a new value.
                GradientBorderButton(
                    stringResource(id = R.string.acc_game_button_stop_acc) + " ${formattedTime}",
                    Color(0xFF693EFE),
                    Color(0xFFCF42F2),
                    {
                        // This is the same Activity guard as the start button; if the cast fails,
                        // no StopAcc event is sent.
                        val activity = context as? Activity ?: return@GradientBorderButton
                        model.sendEvent(AccGameEvent.StopAcc(activity, true))
                    },
                    Modifier
                        .weight(1f)
                        .height(46.dp),
                    16,
                    backgroundColor = Color(0x33693EFE)
                )

                HorizontalSpacer(width = 12)

                // No text colour is passed here, so the launch label uses the default white on the
                // gradient fill.
                AccStateButtonGradientXriver(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // If currentGameInfo is null, empty strings are passed as the package
                            // name and app name, because this branch does not check whether a game
                            // is selected.
                            APKUtilsExtra.startApp(
                                state.currentGameInfo?.packageName ?: "",
                                state.currentGameInfo?.appName ?: ""
                            )

                            // The report is sent after startApp returns, whatever the launch
                            // outcome, using the current acceleration app id from AccReporter.
                            ReportSender.reportMessageButton(
                                "enter_game_num",
                                AccReporter.getCurrentAccAppId(),
                                "-1000"
                            )
                        },
                    stringResource(id = R.string.acc_game_button_launch) ,
                    )
            }
        }
    }
}


//渐变色底、默认白色字的按钮样式
@Composable
fun AccStateButtonGradientXriver(
    modifier: Modifier = Modifier,
    text: String = "",
    textColor: Color = Color.White,
    buttonWidth: Dp = 145.dp,
) {
    // This is a left-to-right gradient between the same two colours that the stop button passes to
    // GradientBorderButton, so the buttons in the success row match.
    val gradientBrush = Brush.horizontalGradient(
        colors = listOf(Color(0xFF693EFE), Color(0xFFCF42F2))
    )
    // clip comes before background, so the gradient is painted only inside the 47dp-radius pill
    // shape rather than as a full rectangle.
    Row(
        modifier = modifier
            .height(46.dp)
            .width(buttonWidth)
            .clip(RoundedCornerShape(47.dp))
            .background(brush = gradientBrush),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With the default empty text, the pill still draws its gradient but holds no Text child.
        if (text.isNotEmpty()) {
            Text(
                text = text,
                color = textColor,
                fontSize = 16.sp,
            )
        }
    }
}


/**
 * The preview renders one button group for each handled AccState, stacked vertically with 30-unit
 * gaps between them.
 */
@Preview
@Composable
private fun AccStateButtonXriverPreview() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpacer(height = 30)
        // Each call builds a new AccGameViewModel and changes only accState on the default state,
        // so any other fields keep their default values.
        AccGameStateButtonGroupCardXriver(
            AccGameViewModel(),
            AccGameState.default()
                .copy(
                    accState = AccState.ACC_STARTED,
                )
        )

        VerticalSpacer(height = 30)

        AccGameStateButtonGroupCardXriver(
            AccGameViewModel(),
            AccGameState.default()
                .copy(
                    accState = AccState.ACC_SUCCESS,
                )
        )

        VerticalSpacer(height = 30)

        AccGameStateButtonGroupCardXriver(
            AccGameViewModel(),
            AccGameState.default()
                .copy(
                    accState = AccState.ACC_STOPPED,
                )
        )

        VerticalSpacer(height = 30)

        // ACC_FAILED shares its branch with ACC_STOPPED, so this entry renders the same way as the
        // one above it.
        AccGameStateButtonGroupCardXriver(
            AccGameViewModel(),
            AccGameState.default()
                .copy(
                    accState = AccState.ACC_FAILED,
                )
        )

        VerticalSpacer(height = 30)

    }
}
