/*
 * Draws a single tappable row for the game diagnosis screen that shows the user's location linked
 * to the selected destination line. An intermediate line is shown between them only while
 * accelerating. Tapping opens a popup listing the lines available for the current game. Picking
 * one sends an update event to the view model and closes the popup. Every tap also sends a report
 * message. The preview stacks three variants of the row to compare states and colours.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.game.diagnose.DiagnoseResources
import com.mitator.xspeed.base.game.diagnose.viewmodel.DiagnosisEvent
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseState
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseViewModel
import com.mitator.xspeed.component.ComposeCompatPopup
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage
import unnamed.ClbLineSimpleInfo
import unnamed.ReportSender

/**
 * Each call that omits model builds a new GameDiagnoseViewModel, so popup selections reach that
 * instance and not a shared one. When both colours in the pair are equal, the horizontal gradient
 * renders as a flat fill.
 */
@Composable
fun ClbLineInfo(
    model: GameDiagnoseViewModel = GameDiagnoseViewModel(),
    gameState: GameDiagnoseState = GameDiagnoseState.createDefault(),
    colors: Pair<Color, Color> = Pair(Color(0xFF19E5D9), Color(0xFF19E5D9))

) {
    // When no line is selected the composable returns early and draws nothing, not even the
    // drop-down arrow.
    val clbLineInfo = gameState.selectClbLineInfo ?: return
    val context = LocalContext.current
    //是否是加速中
    val isAcc = gameState.isAcc
    val currentGameInfo = gameState.currentGameInfo
    Row(
        Modifier.fillMaxWidth()
            .background(Brush.horizontalGradient(colors.toList()))
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .clickable {
                // Only an Activity context can host the popup. With any other context the cast
                // yields null and no popup is shown, but the report below is still sent.
                val ac = context as? Activity
                ac?.let {
                    val l =
                        ComposeCompatPopup.create(ac) {


                            // A missing current game falls back to an empty appId. If the manager
                            // returns null for that id, the popup content draws nothing.
                            AccCountryLineManager.getAccCountryLineShowInfo(currentGameInfo?.appId ?: "")?.let {
                                // The selection callback dismisses the popup before it updates the
                                // model's selected line.
                                GameDiagnoseClbLineRoute(it,
                                    currentGameInfo?.appId ?: "",
                                    isAcc,
                                    clbLineInfo,
                                    onSelect = {
                                        dismissOnUI()
                                        model.sendEvent(DiagnosisEvent.UpdateSelectClbLineInfo(it))
                                    },
                                    onDismiss = {
                                        dismissOnUI()
                                    },
                                    colors = colors)
                            }

                        }
                    // The safe call skips showing when create returns null.
                    l?.showOnUI()
                }
                // This report goes out on every tap, whether or not a popup was shown.
                ReportSender.reportMessage(
                    "diagnose_select_line",
                    "-1000")
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = DiagnoseResources.StringRes2.tv_diagnose_my_loc),
            color = Color.White,
            fontSize = 10.sp
        )
        // The intermediate hop appears only when both conditions hold. For example, isAcc true
        // with clbKey "A" and dstKey "B" gives location → A → B, while equal keys or isAcc false
        // gives location → B.
        if (isAcc && clbLineInfo.clbKey != clbLineInfo.dstKey) {
            HorizontalSpacer(width = 4)

            /**
            line动画item item
             */
            LineLinkItem()


            HorizontalSpacer(width = 4)
            MnaGlideImage(
                modifier = Modifier.size(14.dp),
                model = clbLineInfo.clbIcon ?: "",
            )
            HorizontalSpacer(width = 4)
            Text(
                text = AccLineParserHelper.getLineName(
                    clbLineInfo.clbMultiLanguageName ?: ""
                ),
                color = Color.White,
                fontSize = 10.sp
            )
        }



        /**
        line动画
         */
        HorizontalSpacer(width = 4)
        // The destination segment is drawn in every state, so the row always ends with the
        // destination line.
        LineLinkItem()
        HorizontalSpacer(width = 4)
        MnaGlideImage(
            modifier = Modifier.size(14.dp),
            model = clbLineInfo.dstIcon ?: "",
        )
        HorizontalSpacer(width = 4)
        Text(
            text = AccLineParserHelper.getLineName(
                clbLineInfo.dstMultiLanguageName ?: ""
            ),
            color = Color.White,
            fontSize = 10.sp
        )
        // The weighted spacer takes the leftover width, which pins the drop-down arrow to the far
        // right of the row.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = DiagnoseResources.Drawable2.diag_drop_down),
            contentDescription = "",
            modifier = Modifier
                .width(10.dp)
                .height(7.dp)
        )
    }
}

/**
 * Renders three rows separated by 20-unit spacers: not accelerating, accelerating, and
 * accelerating with a two-colour gradient.
 */
@Preview
@Composable
private fun ClbLineInfoPreview() {


    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Each variant copies the default state with an empty ClbLineSimpleInfo, so the early
        // return in ClbLineInfo does not fire.
        ClbLineInfo(
            gameState = GameDiagnoseState.createDefault().copy(isAcc = false, selectClbLineInfo = ClbLineSimpleInfo())
        )
        VerticalSpacer(height = 20)
        ClbLineInfo(
            gameState = GameDiagnoseState.createDefault().copy(isAcc = true, selectClbLineInfo = ClbLineSimpleInfo())
        )

        VerticalSpacer(height = 20)
        // The two different colours here make the gradient visible, unlike the single-colour
        // default.
        ClbLineInfo(
            gameState = GameDiagnoseState.createDefault().copy(isAcc = true, selectClbLineInfo = ClbLineSimpleInfo()),
            colors = Pair(Color(0xFF693EFE), Color(0xFFCF42F2))
        )
    }

}
