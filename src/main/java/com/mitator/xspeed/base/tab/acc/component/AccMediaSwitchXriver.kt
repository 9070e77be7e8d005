/*
 * Draws a round start/stop button for media acceleration, with an error card and a status card
 * below it. Everything it shows comes from mediaState: the button colour and label, the elapsed
 * time shown only in ACC_SUCCESS, and the progress ring shown only in ACC_STARTED. A tap first
 * goes through ChinaMainlandStateManager, which can end it early. Otherwise the tap sends
 * AccEvent.StartAcc or AccEvent.StopAcc to the view model. The only state this composable holds
 * itself is two flags that the cards report back, and these flags control the spacing between the
 * sections.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccStatusManager.AccState
import com.mitator.xspeed.base.intlmedia.compose.AccStatusInfoCard
import com.mitator.xspeed.base.tab.acc.AccLineInfo
import com.mitator.xspeed.base.tab.acc.media.AccEvent
import com.mitator.xspeed.base.tab.acc.media.AccMediaState
import com.mitator.xspeed.base.tab.acc.media.AccMediaViewModel
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.userarea.ChinaMainlandStateManager

@Composable
fun AccMediaSwitchXriver(
    model: AccMediaViewModel = AccMediaViewModel(),
    mediaState: AccMediaState = AccMediaState.createDefault()
) {
    // The context is cast to Activity later in the click handler, and if the cast fails the tap
    // sends no event.
    val context = LocalContext.current
    val accState = mediaState.accState
    val appId = mediaState.appId

    // 判断是否可以点击启动加速（在STOPPED或FAILED状态时可点击）
    val isClickable = accState == AccState.ACC_STOPPED ||
                      accState == AccState.ACC_FAILED

    // 判断当前点击的是启动还是停止
    val isStopAction = accState == AccState.ACC_SUCCESS

    // 根据状态获取按钮背景图标
    val buttonBgRes = if (isStopAction) {
        AccLineInfo.AccDrawableRes.ic_acc_media_btn_bg_red
    } else {
        AccLineInfo.AccDrawableRes.ic_acc_media_btn_bg_purple
    }


    // 获取加速时长
    val duration by AccDurationManager.duration.collectAsState()
    // Keyed on duration, so the text is formatted again only when the collected value changes, not
    // on every recomposition.
    val durationText = remember(duration) {
        AccDurationManager.formatDuration(duration)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 外圈背景（包含进度环和按钮背景）
        Box(
            modifier = Modifier
                .size(160.dp)
                .clickable {
                    // When this call returns true, the tap ends here and neither start nor stop is
                    // sent.
                    if (ChinaMainlandStateManager.navigateToLoginIfInChinaMainland()) {
                        return@clickable
                    }
                    // States other than STOPPED, FAILED and SUCCESS, such as ACC_STARTED, match
                    // neither branch, so taps while starting up do nothing.
                    if (isClickable) {
                        // 可以启动加速
                        val activity = context as? Activity
                        if (activity != null) {
                            model.sendEvent(AccEvent.StartAcc(activity, appId))
                        }
                    } else if (isStopAction) {
                        // 正在加速中，点击停止
                        val activity = context as? Activity
                        if (activity != null) {
                            // The same Activity check as in the start branch applies here before
                            // the stop event is sent.
                            model.sendEvent(AccEvent.StopAcc(activity, true))
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // 按钮背景图
            Image(
                painter = painterResource(id = buttonBgRes),
                contentDescription = "",
                modifier = Modifier.size(164.dp),
                contentScale = ContentScale.Fit
            )

            // 按钮内容（文字在圆内）
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 56.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 添加电源按钮图标
                Image(
                    painter = painterResource(id = AccLineInfo.AccDrawableRes.ic_acc_media_power),
                    contentDescription = "",
                    modifier = Modifier.size(40.dp)
                )

                VerticalSpacer(4)

                // The label follows the same test as isStopAction: "stop" only in ACC_SUCCESS, and
                // "start" in every other state, including ACC_STARTED and ACC_FAILED.
                val buttonText = if (accState == AccState.ACC_SUCCESS) {
                    stringResource(id = AccLineInfo.AccStringRes.acc_game_button_stop_acc)
                } else {
                    stringResource(id = AccLineInfo.AccStringRes.acc_game_button_start)
                }

                Text(
                    text = buttonText,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )

                // The elapsed-time line appears only while acceleration has succeeded, so the text
                // block is taller in that state.
                if (accState == AccState.ACC_SUCCESS) {
                    VerticalSpacer(4)
                    Text(
                        text = durationText,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // 进度环（仅在ACC_STARTED状态显示）
            if (accState == AccState.ACC_STARTED) {
                // The ring is drawn after the image and text inside the Box, so it is painted on
                // top of them. Compose draws a determinate CircularProgressIndicator over the
                // range 0 to 1.
                val progress = mediaState.accProgress
                CircularProgressIndicator(
                    progress = progress,
                    modifier = Modifier.size(164.dp),
                    color = Color(0xFF0CFAFF),
                    strokeWidth = 4.dp,
                    backgroundColor = Color.Transparent
                )
            }
        }

        // 错误提示与状态卡片（展开时在上方增加间距）
        var showErrorCard by remember { mutableStateOf(false) }
        // The flag starts false, so there is no gap until AccErrorCodeCard reports through
        // onResult that it is showing.
        if (showErrorCard) VerticalSpacer(10)
        AccErrorCodeCard(
            errorCode = mediaState.accErrorCode,
            onResult = { showErrorCard = it }
        )

        var showStatusCard by remember { mutableStateOf(false) }
        // Set through onAccelerating, so the 10dp gap above the status card appears only when the
        // card reports true.
        if (showStatusCard) VerticalSpacer(10)
        AccStatusInfoCard(
            scene = 1,
            onAccelerating = { showStatusCard = it },
            // 图标：浅紫色 (ARGB: 0xFFE97DFF)
            nameColor = Color(0xFFE97DFF),
            // 文字：白色
            statusColor = Color.White,
            // 延迟显示：浅紫色 (ARGB: 0xFFE97DFF)
            durationColor = Color(0xFFE97DFF)
        )
        // When the status card is hidden, this 28dp spacer is used instead. The column therefore
        // ends with bottom spacing whether or not the card is visible.
        if (!showStatusCard) VerticalSpacer(28)
    }
}
