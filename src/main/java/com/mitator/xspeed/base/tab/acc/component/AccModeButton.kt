/*
 * Draws a pill-shaped button that shows the current acceleration mode, with its background, label,
 * text colour and arrow icon all looked up per mode from AccModeResMapper. Tapping it opens a
 * popup holding GameAccModeCard. Picking a mode there closes the popup and sends a SelectAccMode
 * event to the view model. A preview renders the button for several mode values.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.mitator.xspeed.base.tab.acc.game.AccGameEvent
import com.mitator.xspeed.base.tab.acc.game.AccGameState
import com.mitator.xspeed.base.tab.acc.game.AccGameViewModel
import com.mitator.xspeed.component.ComposeCompatPopup
import com.mitator.xspeed.component.HorizontalSpacer
import unnamed.AccModeResMapper
import unnamed.ReportSender as ReportHelper

@Composable
fun AccGameModeButtonCard(
    viewModel: AccGameViewModel,
    uiState: AccGameState
) {
    val context = LocalContext.current

    val accMode = uiState.accMode
    // With no current game the composable returns before emitting any layout, so the button takes
    // no space at all.
    if (uiState.currentGameInfo == null) {
        return
    }
    Box(
        Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The row is at least 145 dp wide and grows with the label. It is centred inside a
        // full-width box, and RoundedCornerShape(50) rounds each corner by half the 25 dp height,
        // which gives capsule ends.
        Row(Modifier
            .align(Alignment.Center)
            .wrapContentWidth()
            .widthIn(min = 145.dp)
            .height(25.dp)
            .clip(RoundedCornerShape(50))
            .background(AccModeResMapper.getBackground(accMode))
            .clickable {
                // The popup is built from an Activity, so when the context is not one no popup
                // appears, yet the report on the last line of the click handler is still sent.
                val activity = context as? Activity
                activity?.let {

                    ComposeCompatPopup.newInstance(activity) {
                        // The first callback gets the chosen mode; it closes the popup before
                        // sending the selection event. The second callback only closes the popup.
                        GameAccModeCard(uiState.accMode, {
                            dismissOnUI()
                            viewModel.sendEvent(AccGameEvent.SelectAccMode(it))
                        }, {
                            dismissOnUI()
                        })
                    }?.showOnUI()
                }
                ReportHelper.reportMessage("switch_acc_mode", "-1000")
            }, horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top) {
            HorizontalSpacer(12)
            Text(
                text = stringResource(id = AccModeResMapper.getText(accMode)),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = AccModeResMapper.getTextColor(accMode)
            )
            HorizontalSpacer(8)
            Image(
                painter = painterResource(id = AccModeResMapper.getArrowIc(accMode)),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
            )
            HorizontalSpacer(12)
        }
    }
}

@Preview
@Composable
private fun AccModeButtonPreview() {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each call builds its own view model, and the copies differ only in accMode.
            AccGameModeButtonCard(viewModel = AccGameViewModel(), uiState = AccGameState.default())
            AccGameModeButtonCard(viewModel = AccGameViewModel(), uiState = AccGameState.default().copy(accMode = 1))
            AccGameModeButtonCard(viewModel = AccGameViewModel(), uiState = AccGameState.default().copy(accMode = 2))
            AccGameModeButtonCard(viewModel = AccGameViewModel(), uiState = AccGameState.default().copy(accMode = 0))
        }
    }

}
