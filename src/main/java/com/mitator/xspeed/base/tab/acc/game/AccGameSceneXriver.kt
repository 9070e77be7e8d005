/*
 * Builds the acc game screen from the view model's UI state. The state is collected once at the
 * top, and the same snapshot is passed down a vertical stack of cards: animation, game info, state
 * buttons, network operator info, error code and status info. The game info card gets whatever
 * height the other cards leave over. Cards that also take the model can reach it directly, so the
 * same instance is shared by all of them.
 */
package com.mitator.xspeed.base.tab.acc.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallalia.android.common.compose.state.MultiLanguageState
import com.mitator.xspeed.base.intlmedia.compose.AccStatusInfoCard
import com.mitator.xspeed.base.tab.acc.component.AccErrorCodeCard
import com.mitator.xspeed.base.tab.acc.component.AccGameInfoCardXriver
import com.mitator.xspeed.base.tab.acc.component.AccGameLottieAnimateCard
import com.mitator.xspeed.base.tab.acc.component.AccGameStateButtonGroupCardXriver
import com.mitator.xspeed.base.tab.acc.component.NetworkOperatorInfo
import com.mitator.xspeed.component.VerticalSpacer

@Composable
fun AccGameSceneXriver(model: AccGameViewModel = remember { AccGameViewModel() }) {
    // Collection runs only while the lifecycle is at least started, and reading value makes this
    // scene recompose on every new state.
    val uiState = model.uiState.collectAsStateWithLifecycle().value
    val locale by rememberUpdatedState(MultiLanguageState.currentLanguageState)

    Column(
        Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AccGameLottieAnimateCard(uiState)
        // With weight(1f), this box is measured after its unweighted siblings and fills the
        // leftover height. Its maxHeight and maxWidth then let the info card size itself to that
        // space.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().weight(1f)) {
            AccGameInfoCardXriver(maxHeight, maxWidth, model, uiState)
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AccGameStateButtonGroupCardXriver(model, uiState)
            VerticalSpacer(16)
            NetworkOperatorInfo(model, uiState, true, Color(0xCCD7D5FB), tint = Color(0xCCD7D5FB))
            VerticalSpacer(5)
            AccErrorCodeCard(uiState.accErrorCode)
            AccStatusInfoCard(
                0,
                nameColor = Color(0xFFE97DFF),
                statusColor = Color.White,
                durationColor = Color(0xFFE97DFF),
            )
            VerticalSpacer(30)
        }
    }
}

@Preview
@Composable
private fun AccGameSceneXriverPreview() {
    // The preview builds its own model instead of relying on the remembered default.
    Box(contentAlignment = Alignment.TopStart) { AccGameSceneXriver(AccGameViewModel()) }
}
