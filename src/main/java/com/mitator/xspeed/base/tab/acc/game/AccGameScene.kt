/*
 * Builds the game acceleration screen as one full-screen column that reads a single UI state flow
 * from the view model. The state is collected with lifecycle awareness, so the flow is observed
 * only while the lifecycle is at least started. Every card gets the same state snapshot, and
 * several also get the view model. The info card takes whatever height is left between the fixed
 * upper cards and the bottom control group.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.zallalia.android.common.compose.state.MultiLanguageState
import com.mitator.xspeed.base.intlmedia.compose.AccStatusInfoCard
import com.mitator.xspeed.base.tab.acc.component.AccErrorCodeCard
import com.mitator.xspeed.base.tab.acc.component.AccGameHistoryCard
import com.mitator.xspeed.base.tab.acc.component.AccGameInfoCard
import com.mitator.xspeed.base.tab.acc.component.AccGameLottieAnimateCard
import com.mitator.xspeed.base.tab.acc.component.AccGameModeButtonCard
import com.mitator.xspeed.base.tab.acc.component.AccGameQualityCard
import com.mitator.xspeed.base.tab.acc.component.AccGameStateButtonGroupCard
import com.mitator.xspeed.base.tab.acc.component.NetworkOperatorInfo
import com.mitator.xspeed.component.VerticalSpacer

@Composable
fun AccGameScene(model: AccGameViewModel = remember { AccGameViewModel() }) {
    val gameState by model.uiState.collectAsStateWithLifecycle()
    val currentLanguage by rememberUpdatedState(MultiLanguageState.currentLanguageState)
    // Top arrangement plus the weighted box below means the upper cards and bottom group keep
    // their natural height and only the middle shrinks or grows.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AccGameLottieAnimateCard(gameState)

        VerticalSpacer(height = 18)

        AccGameQualityCard(uiState = gameState,currentLanguage)

        VerticalSpacer(height = 8)

        // 使用 BoxWithConstraints 获取可用空间并限制最大高度
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth().weight(1f),

            ) {
            // 使用 BoxWithConstraints 限制 AccGameInfoCard 的最大高度
            AccGameInfoCard(cardHeight = maxHeight, cardWidth = maxWidth, viewModel = model, uiState = gameState)
        }

        // This group is not weighted, so it is measured at its full content height and the box
        // above receives the remainder.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpacer(height = 16)

            AccGameHistoryCard(model, gameState)

            VerticalSpacer(height = 24)

            AccGameModeButtonCard(model, gameState)

            VerticalSpacer(height = 16)

            AccGameStateButtonGroupCard(model, gameState)

            VerticalSpacer(height = 8)

            NetworkOperatorInfo(model, gameState)

            VerticalSpacer(height = 5)

            AccErrorCodeCard(gameState.accErrorCode)

            AccStatusInfoCard(0)

            VerticalSpacer(height = 8)
        }
    }
}

@Preview
@Composable
private fun AccGameScenePreview() {
    // The preview passes a directly constructed view model instead of relying on the remembered
    // default.
    Box(contentAlignment = Alignment.TopStart) {
        AccGameScene(AccGameViewModel())
    }
}
