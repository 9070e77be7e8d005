/*
 * Builds the Compose UI for a game acceleration card: a game icon inside an animated progress
 * outline, the game name, and a line-selection button that opens a popup. AccGameInfoCard works
 * out every size from the card dimensions and passes them down. AccGameProgress draws the outline,
 * and AccGameIcon draws either the icon or an "add game" placeholder. Clicks go to the view model
 * as AccGameEvent values. Picking a new line saves it, updates the UI state and, during a
 * non-media acceleration, stops and then restarts acceleration. The preview draws the outline at
 * three progress values.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.app.Activity
import android.text.TextUtils
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.intlmedia.compose.AccCountryLineRoute
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.tab.acc.game.AccGameEvent
import com.mitator.xspeed.base.tab.acc.game.AccGameState as AccGameUiState
import com.mitator.xspeed.base.tab.acc.game.AccGameViewModel
import com.mitator.xspeed.component.ComposeCompatPopup
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import unnamed.AccCountryLineInfo as AccClbInfo
import unnamed.AccState as AccStatus
import com.mitator.xspeed.games.DomesticOverseaAccManager
import unnamed.ReportSender as EventReporter
import unnamed.GameDisplayInfo as GameInfo
import unnamed.BackgroundExecutor as TaskExecutor

/**
 * A small rounded pill with a remote icon, a label and a down arrow, drawn in that order from left
 * to right. It is 22dp tall, and its 6/4/4/6 dp spacers give the horizontal padding. Clipping
 * comes before background so the fill follows the rounded shape, and the border is drawn over it
 * with the same shape. A null text renders as empty. A null iconTint leaves the arrow drawable in
 * its own colours.
 */
@Composable
fun AccConfigButton(
    modifier: Modifier = Modifier,
    icon: String,
    text: String? = "",
    backgroundColor: Color = Color(0x3300B6BA),
    borderColor: Color = Color(0x990FC0C4),
    textColor: Color = Color(0xFF0FC0C4),
    cornerRadius: Dp = 3.dp,
    iconTint: Color? = null
) {
    val shape = RoundedCornerShape(cornerRadius)
    Row(
        modifier = modifier
            .height(22.dp)
            .wrapContentHeight()
            .clip(shape)
            .background(backgroundColor)
            .border(width = 0.5.dp, color = borderColor, shape = shape),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        HorizontalSpacer(6)
        MnaGlideImage(modifier = Modifier.size(17.dp), icon, width = 17.dp, height = 17.dp)
        HorizontalSpacer(4)
        Text(
            text ?: "",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = textColor,
            fontSize = 12.sp
        )
        HorizontalSpacer(4)
        // The arrow has an empty content description, and a colour filter is built only when
        // iconTint is given.
        Image(
            painter = painterResource(id = R.drawable.ic_acc_game_arrow_down),
            "",
            modifier = Modifier.align(Alignment.CenterVertically),
            colorFilter = iconTint?.let { ColorFilter.tint(it) }
        )
        HorizontalSpacer(6)
    }
}

/**
 * Shows the game's iconUrl through Glide, clipped to corners of 22 percent of the size. With no
 * game it shows a placeholder instead: an 80dp add image above a "click to add game" label,
 * centred on a translucent gradient with the same corner shape.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun AccGameIcon(modifier: Modifier, gameInfo: GameInfo?) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        if (gameInfo != null) {
            GlideImage(
                model = gameInfo.iconUrl,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(22))
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(22))
                    .background(
                        Brush.linearGradient(
                            colors = listOf(
                                Color(0x80181F29),
                                Color(0x80334257)
                            ),
                            start = Offset(0f, 1f),
                            end = Offset(0f, 0f)
                        )
                    )
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The add image has a fixed 80dp size and does not scale with the box.
                Image(
                    painter = painterResource(id = R.drawable.ic_acc_game_add),
                    contentDescription = "",
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.CenterHorizontally)
                )
                VerticalSpacer(height = 12)

                Text(
                    text = stringResource(id = R.string.click_to_add_game),
                    color = Color(0xFFB1C0D4),
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * Lays out the progress ring with the icon, then below it a row with the app name and, when a line
 * is selected, the line button. Sizes come from the smaller card side, capped at 240dp. For a
 * 300x260 card: maxSize 240, smallSize 200, bigSize 186, corner radius (186*0.25) 46 and stroke
 * width (186/50*0.8+2 = 4.98) 4, both truncated by toInt and used as dp.
 */
@Composable
fun AccGameInfoCard(
    cardWidth: Dp = 0.dp,
    cardHeight: Dp = 0.dp,
    viewModel: AccGameViewModel,
    uiState: AccGameUiState
) {
    val context = LocalContext.current
    val gameInfo = uiState.currentGameInfo
    val accProgress = uiState.accProgress
    val maxSize = min(min(cardHeight, cardWidth), 240.dp)
    val smallSize = maxSize - 40.dp
    val bigSize = smallSize - 14.dp
    val border = (bigSize.value * 0.25f).toInt()
    val borderWidth = ((bigSize.value / 50) * 0.8f + 2).toInt()
    val selectAccCLbInfo: AccClbInfo? = uiState.selectAccClbInfo
    // Passed to the popup as showVideoLine, so the area check decides whether video lines are
    // listed.
    val domesticOrOverOpenSetting = DomesticOverseaAccManager.isAreaSupportDomesticOverseaAcc()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .height(maxSize)
        ) {
            // Tapping the ring area or the icon sends ResetAccGame. The icon has its own
            // clickable, so a tap lands on whichever layer is hit, and both send the same event.
            Box(modifier = Modifier
                .size(smallSize)
                .align(Alignment.CenterHorizontally)
                .clickable {
                    viewModel.sendEvent(AccGameEvent.ResetAccGame)
                }) {
                // The head dot on the outline is drawn only when a game is set. Progress is
                // clamped to 0..1 inside.
                AccGameProgress(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize(),
                    border, borderWidth, gameInfo != null, accProgress
                )

                // The icon fills 90 percent of the box, which leaves a margin where the outline
                // stroke shows around it.
                AccGameIcon(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize(fraction = 0.9f)
                        .clickable {
                            viewModel.sendEvent(AccGameEvent.ResetAccGame)
                        },
                    gameInfo,
                )
            }
            VerticalSpacer(height = 12)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = gameInfo?.appName ?: "",
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 18.sp,
                )
                HorizontalSpacer(width = 6)

                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // TextUtils.isEmpty is true for null, so the button appears only when a line
                    // info exists and has a non-empty clbId.
                    if (!TextUtils.isEmpty(selectAccCLbInfo?.clbId)) {

                        // A missing lineCode is passed as an empty string to the name lookup.
                        val lineName = AccLineParserHelper.getLineName(selectAccCLbInfo?.lineCode ?: "")
                        AccConfigButton(
                            modifier = Modifier.clickable {
                                // The popup needs an Activity. If the context is not one, no popup
                                // opens, but the report below is still sent.
                                val activity = context as? Activity
                                if (activity != null) {
                                    // The popup content reads the line list for the current appId
                                    // each time it composes. If the lookup returns null, the popup
                                    // has no content.
                                    val popup = ComposeCompatPopup.newInstance(activity) {
                                        val countryLineInfoWithSate = AccCountryLineManager.getAccCountryLineShowInfo(gameInfo?.appId ?: "")
                                        if (countryLineInfoWithSate != null) {
                                            AccCountryLineRoute(
                                                countryLineInfoWithSate,
                                                selectAccCLbInfo!!,
                                                showVideoLine = domesticOrOverOpenSetting,
                                                gameAppId = gameInfo?.appId ?: "",
                                                onItemClick = { selectInfo ->
                                                    AccCountryLineManager.updateSelectClb(selectInfo.clbKey ?: "", gameInfo?.appId ?: "")
                                                    viewModel.sendEvent(AccGameEvent.UpdateClbInfo(selectInfo))
                                                    dismissOnUI()
                                                    // Restart the running acceleration so the new line takes effect
                                                    if (AccStatus.isAccelerating() && !AccelerateManager.isMediaAcc()) {
                                                        // The restart happens only while accelerating and
                                                        // not in media mode. StopAcc is sent at once.
                                                        // StartAcc is sent on the executor 300 ms later, so
                                                        // the stop event always reaches the view model
                                                        // first.
                                                        viewModel.sendEvent(AccGameEvent.StopAcc(activity, false))
                                                        TaskExecutor.getInstance().postDelayed({
                                                            TaskExecutor.getInstance().post {
                                                                viewModel.sendEvent(AccGameEvent.StartAcc(activity, gameInfo!!))
                                                            }
                                                        }, 300L)
                                                    }
                                                }, onCloseCallback = {
                                                    dismissOnUI()
                                                }
                                            )
                                        }
                                    }
                                    // newInstance may return null, and then nothing is shown.
                                    popup?.showOnUI()
                                }
                                // Sent on every tap of the line button, whether or not a popup
                                // opened.
                                EventReporter.reportMessageButton(
                                    "line_choose_page_pv",
                                    gameInfo?.appId ?: "",
                                    ""
                                )
                            },
                            icon = selectAccCLbInfo?.clbIcon ?: "",
                            text = lineName
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a rounded-square outline and a glowing stroke that traces it clockwise from the top
 * middle, covering the given fraction of its length. radius is the corner radius and borderWidth
 * the stroke width, both in dp. The Path, PathMeasure and segment path are remembered and rebuilt
 * on each draw instead of being reallocated.
 */
@Composable
fun AccGameProgress(
    modifier: Modifier,
    radius: Int,
    borderWidth: Int,
    showStartPoint: Boolean,
    progress: Float
) {
    val composePath = remember { Path() }
    val pathMeasure = remember { PathMeasure() }
    val dstPath = remember { Path() }
    val currentProgress = progress.coerceIn(0f, 1f)
    // Starts at the first progress value. Later values reach it only through the LaunchedEffect
    // below.
    val animatedProgress = remember { Animatable(currentProgress) }
    val previousProgress = remember { mutableStateOf(0f) }

    val infiniteTransition = rememberInfiniteTransition()

    // Pulses between two cyan shades, 800 ms each way. It is used only while the raw progress is
    // above zero.
    val animatedColor by infiniteTransition.animateColor(
        initialValue = Color(0xFF009C9F),
        targetValue = Color(0xFF0CFAFF),
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Rises are animated over 500 ms, while drops and equal values jump at once. For example, 0.3
    // to 0.6 animates, and 0.6 to 0 resets instantly. On the first run the Animatable already
    // holds the value, so no motion happens.
    LaunchedEffect(currentProgress) {
        if (currentProgress > previousProgress.value) {
            animatedProgress.animateTo(
                targetValue = currentProgress,
                animationSpec = tween(500, easing = FastOutSlowInEasing)
            )
        } else {
            animatedProgress.snapTo(currentProgress)
        }
        previousProgress.value = currentProgress
    }
    // Assumes a square canvas: only the width is used for both axes. For the 160dp preview at
    // density 1 with radius 30, arcSize is 60, straightLength is 100 and midTop is 80. In general
    // midTop works out to width/2.
    Canvas(modifier = modifier) {
        composePath.reset()
        val mWidth = size.width
        val borderRadius = radius.dp.toPx()
        val arcSize = borderRadius * 2
        val straightLength = mWidth - arcSize

        composePath.reset()
        val midTop = straightLength / 2 + borderRadius
        // Rounded square outline, starting and ending at the top middle
        composePath.apply {
            moveTo(midTop, 0f)
            lineTo(mWidth - borderRadius, 0f)
            arcTo(
                Rect(left = straightLength, top = 0f, right = mWidth, bottom = arcSize),
                270f,
                90f,
                false
            )
            lineTo(mWidth, borderRadius + straightLength)
            arcTo(
                Rect(left = straightLength, top = straightLength, right = mWidth, bottom = mWidth),
                0f,
                90f,
                false
            )
            lineTo(borderRadius, mWidth)
            arcTo(
                Rect(left = 0f, top = straightLength, right = arcSize, bottom = mWidth),
                90f,
                90f,
                false
            )
            lineTo(0f, borderRadius)
            arcTo(
                Rect(left = 0f, top = 0f, right = arcSize, bottom = arcSize),
                180f,
                90f,
                false
            )
            lineTo(midTop, 0f)


            // The segment length is the path length times the animated progress, taken from the
            // start with a moveTo. At 0.5 the stroke therefore runs from the top middle round the
            // right side to the bottom middle.
            pathMeasure.setPath(composePath, false)
            val len = pathMeasure.length * animatedProgress.value
            dstPath.reset()
            pathMeasure.getSegment(0f, len, dstPath, true)

            // Despite the name, the dot sits at getPosition(len), the leading end of the stroke.
            // Its radius is 1.4 times borderWidth in dp.
            if (showStartPoint) drawCircle(
                color = if (progress > 0) animatedColor else Color(0xFF0CFAFF),
                radius = (borderWidth * 1.4).dp.toPx(),
                center = pathMeasure.getPosition(len)
            )

            // Without an explicit size this fills the whole canvas: a 2dp dashed guide, 20px on
            // and 10px off, with the same corner radius as the path.
            drawRoundRect(
                color = Color(0xFF0CFAFF),
                cornerRadius = CornerRadius(borderRadius, borderRadius),
                style = Stroke(
                    width = 2.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 10f), 0f)
                )
            )
            // Five glow passes, drawn widest and faintest first. For alphas 0.1 to 0.5, the colour
            // alpha is 0.04 to 0.2 and the width is 3.5, 3, 2.5, 2 and 1.5 times borderWidth.
            val alphas = listOf(0.1f, 0.2f, 0.3f, 0.4f, 0.5f)
            alphas.forEach {
                drawPath(
                    path = dstPath,
                    color = (if (progress > 0) animatedColor else Color(0xFF0CFAFF)).copy(
                        alpha = it * 0.4f
                    ),
                    style = Stroke(width = (borderWidth * ((1 - it) * 5 - 1)).dp.toPx())
                )
            }
            // The solid core stroke at exactly borderWidth goes on top of the glow.
            drawPath(
                path = dstPath,
                color = if (progress > 0) animatedColor else Color(0xFF0CFAFF),
                style = Stroke(width = borderWidth.dp.toPx())
            )
        }
    }
}

/**
 * Shows the outline in 160dp boxes with radius 30 and width 5 at progress 0, 0.5 and 1. Each box
 * is labelled with its value followed by a percent sign.
 */
@Composable
@Preview
private fun AccGameInfoPreview() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val cardWidth = 160.dp
        val test = listOf(0f, 0.5f, 1f)
        for (i in test) {
            VerticalSpacer(height = 10)
            Box(
                modifier = Modifier
                    .size(cardWidth),
                contentAlignment = Alignment.TopStart
            ) {
                AccGameProgress(
                    modifier = Modifier.fillMaxSize(),
                    30, 5, true, i
                )
                Text(
                    text = "${i}%",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.Red, fontSize = 20.sp
                )
            }
            VerticalSpacer(height = 10)
        }
    }


}
