/*
 * Shows the user's game history as a fixed row of three square slots, filled in order from the
 * state's history list. A slot with an entry shows its icon, or placeholder text if it has no icon
 * URL, plus a small close badge. Tapping a filled slot sends a change-game event to the view
 * model, and tapping its badge sends a remove-history event. Both events need the composition's
 * context to be an Activity, and empty slots ignore taps.
 */
package com.mitator.xspeed.base.tab.acc.component

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mitator.xspeed.base.tab.acc.R
import com.mitator.xspeed.base.tab.acc.game.AccGameEvent
import com.mitator.xspeed.base.tab.acc.game.AccGameState
import com.mitator.xspeed.base.tab.acc.game.AccGameViewModel
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.component.image.MnaGlideImage

import unnamed.GameDisplayInfo

@Composable
fun AccGameHistoryCard(
    model: AccGameViewModel = AccGameViewModel(),
    state: AccGameState = AccGameState.default(),
) {
    val context = LocalContext.current
    val currentGameInfo = state.currentGameInfo
    val gameList = state.historyGameList
    Box(modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center) {
        LazyRow {
            // Always three slots; slots without a history entry show a placeholder
            items(3) {
                // getOrNull gives null for indices past the list end instead of throwing, so a
                // one-entry list fills slot 0 and leaves slots 1 and 2 as placeholders.
                val gameInfo: GameDisplayInfo? = gameList.getOrNull(it)
                HorizontalSpacer(8)
                AccGameItem(modifier = Modifier
                    .size(48.dp)
                    .clickable {
                        // The as? cast yields null, not an exception, when the context is not an
                        // Activity; in that case, or for an empty slot, the tap does nothing.
                        val activity = context as? Activity
                        if (activity != null && gameInfo != null) {
                            model.sendEvent(AccGameEvent.ChangeAccGame(activity, gameInfo))
                        }
                    },
                    gameInfo = gameInfo,
                    model = model
                )
                HorizontalSpacer(8)
            }
        }
    }
}

@Composable
private fun AccGameItem(
    modifier: Modifier = Modifier,
    model: AccGameViewModel = AccGameViewModel(),
    gameInfo: GameDisplayInfo? = null
) {
    val context = LocalContext.current
    Box(modifier = modifier,
        contentAlignment = Alignment.TopStart) {
        // aspectRatio(1f) after fillMaxHeight makes the tile square from the caller's 48dp height.
        // The border width drops to 0dp for empty slots, so only filled slots get an outline.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFF181F29))
                .border(
                    width = if (gameInfo != null) 1.dp else 0.dp,
                    color = Color(0xFF2F3B4C),
                    shape = RoundedCornerShape(10.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            val iconUrl = gameInfo?.iconUrl
            // A filled entry with a null iconUrl also lands in the placeholder branch, but it
            // keeps its border and close badge because those check gameInfo, not the URL.
            if (iconUrl != null) {
                MnaGlideImage(
                    modifier = Modifier.fillMaxSize(),
                    model = iconUrl
                )
            } else {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.acc_game_history_played),
                    fontSize = 8.sp, color = Color(0x66C4E8E9),
                    textAlign = TextAlign.Center

                )
            }
        }
        // The badge is drawn after the tile in the same Box, so it paints on top of the tile's
        // top-right corner.
        if (gameInfo != null) {
            Image(
                painter = painterResource(R.drawable.ic_acc_game_close),
                contentDescription = "",
                modifier = Modifier
                    .size(12.dp)
                    .align(Alignment.TopEnd)
                    .clickable {
                        // gameInfo is already known to be non-null here because of the enclosing
                        // check, so only the Activity cast can make the tap a no-op.
                        val activity = context as? Activity
                        if (activity != null) {
                            model.sendEvent(
                                AccGameEvent.ClickRemoveAccGameHistory(
                                    activity,
                                    gameInfo
                                )
                            )
                        }
                    })
        }
    }
}

/**
 * One default history entry fills the first slot and leaves the other two as placeholders, so the
 * preview shows both looks.
 */
@Preview
@Composable
private fun AccGameHistoryPreview() {
    Box(contentAlignment = Alignment.Center){
        AccGameHistoryCard(
            state = AccGameState.default().copy(
                currentGameInfo = GameDisplayInfo(),
                historyGameList = listOf(GameDisplayInfo())
            )
        )
    }

}
