/*
 * Renders a one-line status strip with the accelerated app's name, an accelerating label and the
 * formatted duration, each in its own colour. AccStatusInfoCard reads the duration flow from
 * AccDurationManager and the current app from AccelerateManager. It turns the package name into a
 * display name through getDisplayAccAppName, then filters that name by scene. An empty name or a
 * non-positive duration hides the strip, and the optional onAccelerating callback reports which of
 * the two outcomes was composed.
 */
package com.mitator.xspeed.base.intlmedia.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.base.acc.manager.AccDurationManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.intlmedia.IntlMediaResources
import com.mitator.xspeed.core.MnaContext

/**
 * Scene codes for the scene parameter; the when block below matches them as the literals 0, 1 and
 * 2.
 */
const val SCENE_ACC_GAME = 0
const val SCENE_ACC_MEDIA = 1
const val SCENE_ACC_INTL_MEDIA = 2

/**
 * 全局加速状态信息卡片
 * 显示当前加速的应用名称、加速状态和时长
 * @param scene  场景: 0-游戏加速, 1-国内媒体, 2-国际媒体
 * @param modifier Modifier
 * @param nameColor 应用名的文本色, Color(0xFF0FC0C4)
 * @param statusColor 应用加速状态的文本色, Color(0xFFFFFFFF)
 * @param durationColor 加速时长的文本色, Color(0xFFFFFFFF)
 */
@Composable
fun AccStatusInfoCard(
    scene: Int,
    modifier: Modifier = Modifier,
    nameColor: Color = Color(0xFF0FC0C4),
    statusColor: Color = Color.White,
    durationColor: Color = Color.White,
    onAccelerating: ((Boolean) -> Unit)? = null
) {
    val context = LocalContext.current
    val accDurationManager = AccDurationManager
    // Collected as state, so each duration update recomposes the card and re-runs the remember
    // blocks keyed on it.
    val accDuration by accDurationManager.duration.collectAsState()
    val curAccInfo = AccelerateManager.getCurrentAccAppInfo()
    // With no current app info the name starts empty, which later hides the card unless a media
    // mode substitutes its own label.
    val originAccAppName = curAccInfo?.packageName ?: ""
    val accAppName = getDisplayAccAppName(context, originAccAppName)

    // Keyed on scene and duration only, so the mode checks are read again as the duration changes.
    // Scene 0 keeps the name only during video acceleration, while scenes 1 and 2 drop it when
    // their own media mode is active. For example, scene 1 during mainland media acceleration
    // shows nothing.
    val realAppName = remember(scene, accDuration) {
        when (scene) {
            0 -> if (AccelerateManager.isVideoAcc()) accAppName else ""
            1 -> if (AccelerateManager.isMediaAcc()) "" else accAppName
            2 -> if (AccelerateManager.isIntlMediaAcc()) "" else accAppName
            else -> ""
        }
    }

    if (realAppName.isNullOrEmpty() || accDuration <= 0) {
        // Keyed on Unit, so the callback fires once when this branch enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            onAccelerating?.invoke(false)
        }
        return
    }
    LaunchedEffect(Unit) {
        onAccelerating?.invoke(true)
    }
    val durationFormat = remember(accDuration) {
        accDurationManager.formatDuration(accDuration)
    }
    val appAcceleratingString = stringResource(IntlMediaResources.StringRes2.acc_status_accelerating_duration)
    // 显示加速应用信息
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(18.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = buildAnnotatedString {
                withStyle(style = SpanStyle(color = nameColor)) {
                    append(realAppName)
                }
                withStyle(style = SpanStyle(color = statusColor)) {
                    // The spaces on both sides separate the label from the name and from the
                    // duration.
                    append(" $appAcceleratingString ")
                }
                withStyle(style = SpanStyle(color = durationColor)) {
                    append(durationFormat)
                }
            },
            fontSize = 12.sp,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF1A1A2E)
@Composable
private fun AccStatusInfoCardPreview() {
    AccStatusInfoCard(0)
}

private fun getDisplayAccAppName(
    context: Context,
    originAppName: String,
): String {
    // Media acceleration is checked first, so it wins over the Netflix and Spotify checks; in
    // Xriver mode the label is the second element of the pair resolved for MEDIA_CN.
    return if (AccelerateManager.isMediaAcc()) {
        if (MnaContext.isXriverMode) {
            AccelerateMode.ModeCatalog.resolveLabels(AccelerateMode.MEDIA_CN).second
        } else {
            context.getString(IntlMediaResources.StringRes2.acc_mainland_media)
        }
    } else if (AccelerateManager.isNetflixAcc()) {
        "Netflix"
    } else if (AccelerateManager.isSpotifyAcc()) {
        "Spotify"
    } else {
        // In every other case the package name itself is shown.
        originAppName
    }
}
