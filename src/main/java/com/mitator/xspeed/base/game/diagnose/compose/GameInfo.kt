/*
 * Draws one row of the game-diagnosis screen: the game icon with a switch badge, then the game's
 * name, server and acceleration status, then a 72×28 dp action button on the right. Everything
 * shown is read from the GameDiagnoseState passed in. The only output is events sent through the
 * view model: Reset when the icon or the choose-game button is tapped, and StartDiagnose when the
 * test button is tapped. Whether a game is set and the value of progress decide which of three
 * buttons appears: choose game, a progress bar, or start/retest.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import android.text.TextUtils
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import com.mitator.xspeed.base.game.diagnose.viewmodel.DiagnosisEvent
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseState
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseViewModel
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import unnamed.GameDisplayInfo

/**
 * Renders one state as it is and holds no state of its own. colors.first tints the border, the
 * server chip, the progress track and the bar, and the no-game button. Both colors of the pair
 * form the gradient of the start/retest button. iconRes is the small badge drawn over the bottom
 * of the game icon.
 */
@Composable
fun GameInfo(
    model: GameDiagnoseViewModel = GameDiagnoseViewModel(),
    state: GameDiagnoseState = GameDiagnoseState.createDefault(),
    iconRes: Int = DiagnoseResources.Drawable2.diag_switch_game,
    colors: Pair<Color, Color> = Pair(Color(0xFF19E5D9), Color(0xFF19E5D9))
) {
    // A null currentGameInfo means no game is chosen. That one flag picks both the middle column
    // and which button family is drawn.
    val hasGame = state.currentGameInfo != null
    val isAcc = state.isAcc
    // Read as a percentage. Only values 1 to 99 show the progress bar, so 0, 100 and anything
    // outside that range fall through to the start/retest button.
    val progress = state.progress
    val hasTestFinishOnce = state.hasTestFinishOnce

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // The box is 8 dp taller than the 48 dp icon. The icon sits at the top from 0 to 48 dp and
        // the 16 dp badge sits at the bottom from 40 to 56 dp, so they overlap by 8 dp. Tapping
        // anywhere in the box sends Reset, the same event as the choose-game button.
        Box(
            modifier = Modifier
                .width(48.dp)
                .height(56.dp)
                .clickable { model.sendEvent(DiagnosisEvent.Reset) }
        ) {
            // A null info and a null iconUrl both become an empty string here. TextUtils.isEmpty
            // is true for it, so the placeholder drawable is shown in either case.
            val icon = state.currentGameInfo?.iconUrl ?: ""
            if (!TextUtils.isEmpty(icon)) {
                MnaGlideImage(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(shape = RoundedCornerShape(10.dp))
                        .align(Alignment.TopCenter),
                    model = icon,
                    width = 48.dp,
                    height = 48.dp
                )
            } else {
                Image(
                    painter = painterResource(id = DiagnoseResources.Drawable2.game_place_holder),
                    contentDescription = "",
                    modifier = Modifier
                        .size(48.dp)
                        .clip(shape = RoundedCornerShape(10.dp))
                        .align(Alignment.TopCenter)
                )
            }

            // Declared after the icon so the badge draws on top of it.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier
                    .width(32.dp)
                    .height(16.dp)
                    .align(Alignment.BottomCenter)
            )
        }

        HorizontalSpacer(width = 10)
        // weight(1f) lets this column, or the tips text in the other branch, take all leftover
        // width. That pushes the button to the row's right end.
        if (hasGame) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.Top) {
                    // The name is capped at 100 dp and one line with an ellipsis. A long name,
                    // like the one in the preview, is cut short so the server chip after it stays
                    // visible.
                    Text(
                        text = state.currentGameInfo?.appName ?: "",
                        modifier = Modifier
                            .sizeIn(maxWidth = 100.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    HorizontalSpacer(width = 4)

                    // Clip comes before background so the 10%-alpha tint gets rounded corners.
                    // Padding comes after background so the space falls inside the chip.
                    Text(
                        text = state.currentGameInfo?.gameServer ?: "",
                        modifier = Modifier
                            .clip(shape = RoundedCornerShape(dimensionResource(DiagnoseResources.Dimen.game_area_bg_corners_radius)))
                            .background(colors.first.copy(alpha = 0.1f))
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                        color = colorResource(id = DiagnoseResources.ColorRes.diagnose_text_color),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    HorizontalSpacer(width = 4)
                }

                VerticalSpacer(height = 4)

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // isAcc picks both the label resource and its color. When not accelerating,
                    // the color matches the no-game tips text.
                    Text(
                        text = stringResource(
                            id = if (isAcc) DiagnoseResources.StringRes2.tv_diagnose_accing
                            else DiagnoseResources.StringRes2.tv_diagnose_not_acc
                        ),
                        color = Color(if (isAcc) 0xFF19E5D9 else 0xFF5C667C),
                        fontSize = 12.sp
                    )

                    // The small arrow image shows only while accelerating.
                    if (isAcc) {
                        HorizontalSpacer(width = 2)
                        Image(
                            modifier = Modifier
                                .width(6.dp)
                                .height(10.dp),
                            painter = painterResource(id = DiagnoseResources.Drawable2.acc_effect_up),
                            contentDescription = "",
                        )
                    }
                }
            }
        } else {
            Text(
                text = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_choose_game_tips),
                modifier = Modifier.weight(1f),
                color = Color(0xFF5C667C),
                fontSize = 12.sp
            )
        }

        if (hasGame) {
            // With progress 50, the bar gets 50 / 100f = 0.5 and fills half the box. The label
            // becomes the testing string, a space, then "50%".
            if (progress in (1..99)) {
                val radius =
                    dimensionResource(DiagnoseResources.Dimen.common_btn_gradient_corners_radius)
                val shape = RoundedCornerShape(radius)
                // Clip, then border, then background, then size keeps the outline and the
                // 25%-alpha track inside the same rounded 72×28 shape.
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .border(
                            BorderStroke(0.5.dp, colors.first), RoundedCornerShape(radius)
                        )
                        .background(colors.first.copy(alpha = 0.25f))
                        .size(72.dp, 28.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The bar fills the box and is clipped to the same shape. Its background is
                    // transparent so the box's tinted fill serves as the track. The Text declared
                    // after it draws over the bar.
                    LinearProgressIndicator(
                        progress = progress / 100f,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape)
                            .align(Alignment.Center),
                        color = colors.first,
                        backgroundColor = Color.Transparent
                    )

                    Text(
                        text = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_testing) + " " + progress + "%",
                        color = Color.White,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Reached with a game set and progress outside 1..99, either before any test or
                // after one completes.
                val radius = dimensionResource(
                    id = DiagnoseResources.Dimen.common_btn_gradient_corners_radius
                )
                val shape = RoundedCornerShape(radius)
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .then(
                            if (hasTestFinishOnce) {
                                Modifier.border(BorderStroke(0.5.dp, colors.first), shape)
                            } else Modifier
                        )
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = colors.toList().map {
                                    if (hasTestFinishOnce) it.copy(alpha = 0.2f)
                                    else it
                                }
                            )
                        )
                        .size(72.dp, 28.dp)
                        .clickable {
                            // currentGameInfo is read when the tap happens. A missing appId
                            // becomes an empty string, and selectClbLineInfo is passed on as it
                            // stands.
                            model.sendEvent(
                                DiagnosisEvent.StartDiagnose(
                                    state.currentGameInfo?.appId ?: "",
                                    state.selectClbLineInfo
                                )
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Before the first finished test, this shows the start-test string in white.
                    // After it, it shows the tab_speedtest_router_restart string in
                    // game_select_txt_color.
                    Text(
                        text = stringResource(
                            id = if (!hasTestFinishOnce) DiagnoseResources.StringRes2.btn_start_test_game
                            else DiagnoseResources.StringRes2.tab_speedtest_router_restart
                        ),
                        color = if (!hasTestFinishOnce) Color.White else colorResource(
                            id = DiagnoseResources.ColorRes.game_select_txt_color
                        ),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        } else {
            // With no game, the button is a solid colors.first fill. It sends Reset, the same
            // event as tapping the icon.
            val radius = dimensionResource(DiagnoseResources.Dimen.common_btn_gradient_corners_radius)
            val shape = RoundedCornerShape(radius)
            Box(modifier = Modifier
                .clip(shape)
                .border(BorderStroke(0.5.dp, colors.first), shape)
                .background(colors.first)
                .size(72.dp, 28.dp)
                .clickable { model.sendEvent(DiagnosisEvent.Reset) },
                contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_choose_game),
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Stacks four sample states with 20 dp gaps, each built by copying createDefault.
 */
@Preview
@Composable
private fun GameInfoPreview() {
    Column {
        // All defaults: no game, so the placeholder icon, the tips text and the choose-game
        // button.
        GameInfo()

        VerticalSpacer(height = 20)

        // A game with a finished test shows the outlined, faded retest button. The long name shows
        // the 100 dp ellipsis.
        GameInfo(
            state = GameDiagnoseState.createDefault()
                .copy(currentGameInfo = GameDisplayInfo().apply {
                    this.appName = "王者荣耀王者荣耀王者荣耀王者荣耀王者荣耀"
                    this.gameServer = "国服"
                }
                    , hasTestFinishOnce = true)
        )

        VerticalSpacer(height = 20)

        // progress
        GameInfo(
            state = GameDiagnoseState.createDefault()
                .copy(currentGameInfo = GameDisplayInfo().apply {
                    // progress = 50 with a two-color pair shows the half-filled bar and "50%" over
                    // a tinted track. isAcc false shows the not-accelerating label without the
                    // arrow.
                    this.appName = "王者荣耀王者荣耀王者荣耀王者荣耀王者荣耀"
                    this.gameServer = "国服"
                }
                    , isAcc = false
                    , hasTestFinishOnce = false, progress = 50),
            iconRes = DiagnoseResources.Drawable2.diag_switch_game,
            colors = Pair(Color(0xFF693EFE), Color(0xFFCF42F2))
        )

        VerticalSpacer(height = 20)
        // isAcc true shows the accelerating label and arrow. hasTestFinishOnce false gives the
        // unfaded gradient and start label when createDefault's progress lies outside 1..99.
        GameInfo(
            state = GameDiagnoseState.createDefault()
                .copy(currentGameInfo = GameDisplayInfo().apply {
                    this.appName = "王者荣耀王者荣耀王者荣耀王者荣耀王者荣耀"
                    this.gameServer = "国服"
                }
                    , isAcc = true
                    , hasTestFinishOnce = false
                ),
            iconRes = DiagnoseResources.Drawable2.diag_switch_game,
            colors = Pair(Color(0xFF693EFE), Color(0xFFCF42F2))
        )
    }
}
