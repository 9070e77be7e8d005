/*
 * Draws a game acceleration card in Compose: a square icon area wrapped in a progress ring, the
 * game name with a line-choice button, and a network quality group below. All sizes come from one
 * card size, which is the smaller of the given width and height, capped at 360dp. State arrives
 * through AccGameState, and user actions go back to the view model as AccGameEvent values. Picking
 * a new line in the popup saves it, updates the state and closes the popup. If a non-media
 * acceleration is running, it is also stopped and then started again.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.app.Activity
import android.text.TextUtils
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.countryline.AccCountryLineManager
import com.mitator.xspeed.base.countryline.AccLineParserHelper
import com.mitator.xspeed.base.intlmedia.compose.AccCountryLineRoute
import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.tab.acc.game.AccGameEvent
import com.mitator.xspeed.base.tab.acc.game.AccGameState
import com.mitator.xspeed.base.tab.acc.game.AccGameViewModel
import com.mitator.xspeed.component.ComposeCompatPopup
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.VerticalSpacer
import unnamed.AccState
import unnamed.BackgroundExecutor
import unnamed.ReportSender
import unnamed.SystemProps

/**
 * With the 0.dp defaults, cardMaxWidth becomes 0dp and gameIconSize becomes -153dp, so callers are
 * expected to pass the real available bounds.
 */
@Composable
fun AccGameInfoCardXriver(
    maxWidth: Dp = 0.dp,
    maxHeight: Dp = 0.dp,
    viewModel: AccGameViewModel,
    uiState: AccGameState,
) {
    val context = LocalContext.current
    val gameDisplayInfo = uiState.currentGameInfo
    val process = uiState.accProgress
    val currentMaxWidth = 360.dp
    // The smaller side is used, capped at 360dp. For example, maxWidth 400dp and maxHeight 700dp
    // give min(400, 700) = 400, capped to 360dp.
    val cardMaxWidth = min(min(maxHeight, maxWidth), currentMaxWidth)
    // With a 360dp card this gives 360 - 40 - 113 = 207dp for the square icon box.
    val gameIconSize= cardMaxWidth - 40.dp - 113.dp

    // Following the 360dp example, the result is 207 - 14 = 193dp.
    val progressMaxWidth = gameIconSize - 14.dp
    // This is a fixed fraction, not uiState.accProgress, so the radius passed below never follows
    // the live progress.
    val localProgressPercent: Float = 0.25f
    // For 193dp: 0.25 * 193 = 48.25, which truncates to 48 and is passed as the ring radius.
    val runProgressWidth =
        (localProgressPercent * progressMaxWidth.value).toInt()
    // For 193dp: 193 / 50 = 3.86, times 0.8 is 3.088, plus 2 is 5.088, which truncates to 5 and is
    // passed as borderWidth.
    val progressCount = (progressMaxWidth.value / 50 * .8f + 2).toInt()
    val selectClBInfo = uiState.selectAccClbInfo
    // This is read once per composition and decides whether the line popup offers the video line
    // option.
    val isOversea = SystemProps.isOversea()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The column height equals the card size, so the icon box, name row and quality card share
        // that square's height.
        Column(
            modifier = Modifier
                .height(cardMaxWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both this box and the icon inside it send ResetAccGame. Taps on the 90% icon area
            // reach the inner handler, and taps on the ring margin reach this one.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(gameIconSize)
                    .clickable {
                        viewModel.sendEvent(AccGameEvent.ResetAccGame)
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // The start point is drawn only when a game is selected.
                AccGameProgress(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize(),
                    radius = runProgressWidth,
                    borderWidth = progressCount,
                    showStartPoint = gameDisplayInfo != null,
                    progress = process,
                )
                AccGameIcon(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize(fraction = 0.9f)
                        .clickable {
                            viewModel.sendEvent(AccGameEvent.ResetAccGame)
                        },
                    gameInfo = gameDisplayInfo,
                )
            }
            VerticalSpacer(12)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Shows an empty name while no game is selected.
                Text(
                    modifier = Modifier,
                    text = gameDisplayInfo?.appName ?: "",
                    color = Color.White,
                    fontSize = 18.sp,
                )
                HorizontalSpacer(6)
                Box(contentAlignment = Alignment.TopStart) {
                    // The button is shown only for a non-empty clbId. TextUtils.isEmpty also
                    // treats a null selection or a null id as empty.
                    if (!TextUtils.isEmpty(selectClBInfo?.clbId)) {
                        val headContent = selectClBInfo?.clbIcon ?: ""
                        val lineId = selectClBInfo?.lineCode ?: ""
                        // A missing lineCode falls back to "" before the name lookup.
                        val lineDisplay = AccLineParserHelper.getLineName(lineId)
                        AccConfigButton(
                            modifier = Modifier.clickable {
                                // If the context is not an Activity, no popup opens, but the
                                // report below is still sent.
                                val activity = context as? Activity
                                activity?.let {

                                    // The popup content looks up the country line info by appId
                                    // when it composes. When that lookup returns null, the popup
                                    // renders nothing.
                                    val popup = ComposeCompatPopup.newInstance(activity) {
                                        val accCountryLineShowInfo =
                                            AccCountryLineManager.getAccCountryLineShowInfo(
                                                gameDisplayInfo?.appId ?: ""
                                            )
                                        accCountryLineShowInfo?.let { countryInfo ->
                                            val appId = gameDisplayInfo?.appId ?: ""
                                            // The selection is non-null here because the button
                                            // exists only when selectClBInfo?.clbId is non-empty.
                                            AccCountryLineRoute(
                                                countryLine = countryInfo,
                                                originSelectAccClbInfo = selectClBInfo!!,
                                                isMedia = false,
                                                showVideoLine = isOversea,
                                                gameAppId = appId,
                                                onItemClick = {
                                                    AccCountryLineManager.updateSelectClb(
                                                        it.clbKey ?: "",
                                                        gameDisplayInfo?.appId ?: ""
                                                    )
                                                    viewModel.sendEvent(
                                                        AccGameEvent.UpdateClbInfo(
                                                            it
                                                        )
                                                    )
                                                    this@newInstance.dismissOnUI()
                                                    if (AccState.isAccelerating() && !AccelerateManager.isMediaAcc()
                                                    ) {
                                                        // This runs only when acceleration is active and it
                                                        // is not media acceleration. The stop is silent,
                                                        // without a dialog, and a start with the same game
                                                        // follows after 300 ms.
                                                        viewModel.sendEvent(
                                                            AccGameEvent.StopAcc(
                                                                activity = activity,
                                                                showDialog = false
                                                            )
                                                        )
                                                        // Restart acceleration with the newly selected line after a short delay
                                                        BackgroundExecutor.getInstance().postDelayed(
                                                            {
                                                                // After the 300 ms delay, the start event is posted
                                                                // once more to the same executor rather than sent
                                                                // directly. gameDisplayInfo is assumed non-null at
                                                                // that point.
                                                                BackgroundExecutor.getInstance().post {
                                                                    viewModel.sendEvent(
                                                                        AccGameEvent.StartAcc(
                                                                            activity,
                                                                            gameDisplayInfo!!
                                                                        )
                                                                    )
                                                                }
                                                            },
                                                            300
                                                        )
                                                    }
                                                },
                                                onCloseCallback = {
                                                    this@newInstance.dismissOnUI()
                                                }
                                            )
                                        }
                                    }
                                    // newInstance can return null, in which case nothing is shown.
                                    popup?.showOnUI()

                                }
                                // A page-view report with the game's appId, or "" if there is
                                // none, is sent on every tap, whether or not the popup opened.
                                ReportSender.reportMessageButton(
                                    "line_choose_page_pv",
                                    gameDisplayInfo?.appId.orEmpty(),
                                    ""
                                )
                            },
                            icon = headContent,
                            text = lineDisplay,
                            Color(0x1A0FFFDB),
                            Color(0x990FFFDB),
                            Color(0xFF0FFFDB),
                            21.dp,
                            Color(0xFF0FFFDB),
                        )
                    }
                }
            }
            VerticalSpacer(24)
            // The quality metrics sit below the name row, after a 24dp gap.
            AccGameQualityCard(uiState)
        }
    }
}

/**
 * Takes the lag, reduced and stability values from the state and shows them with the purple icon
 * set. Because the metrics are not drawn here, the game and media screens can share the same
 * group.
 */
@Composable
internal fun AccGameQualityCard(uiState: AccGameState) {
    val networkLagState = uiState.networkLag
    val networkReducedState = uiState.networkReduced
    val networkStabilityState = uiState.networkStability
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The arguments are positional, so the three states must stay in the same order as the
        // three metric icons that follow. Those are followed by the decline and increase icons,
        // three colors and a 12dp size.
        AccMediaQualityGroup(networkLagState, networkReducedState,networkStabilityState,
            R.drawable.ic_acc_game_network_lag_purple,
            R.drawable.ic_acc_game_quality_reduced_purple,
            R.drawable.ic_acc_game_quality_stability_purple,
            R.drawable.ic_acc_network_quality_decline_purple,
            R.drawable.ic_acc_network_quality_increase_purple,
            Color(0xFFD7D5FB),
            Color(0xFFEDECFF),
            Color(0xFF2B2B3E),
            12.dp
        )
    }
}
