package com.mitator.xspeed.base.game.diagnose

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallalia.android.common.compose.state.MultiLanguageState
import com.mitator.xspeed.base.game.diagnose.compose.BarChartResult
import com.mitator.xspeed.base.game.diagnose.compose.ClbLineInfo
import com.mitator.xspeed.base.game.diagnose.compose.DiagnoseTotalResult
import com.mitator.xspeed.base.game.diagnose.compose.GameInfo
import com.mitator.xspeed.base.game.diagnose.compose.MobileDetailResult
import com.mitator.xspeed.base.game.diagnose.compose.OverviewResult
import com.mitator.xspeed.base.game.diagnose.compose.WifiDetailResult
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseViewModel
import com.mitator.xspeed.component.VerticalSpacer
import unnamed.NetworkFlags

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun DiagnoseScene(
    model: GameDiagnoseViewModel = GameDiagnoseViewModel(),
    gameNameRes: Int = R.string.diag_switch_game
) {
    // Reading value here recomposes the scene on every new state; collection pauses while the
    // lifecycle is below STARTED.
    val state = model.uiState.collectAsStateWithLifecycle().value
    // The line-info card is drawn only when a current game info exists.
    val clbInfo = state.currentGameInfo != null
    val testFinish = state.isTestFinish
    val isWifi = NetworkFlags.isWifi(state.curNetType)
    val scrollState = rememberScrollState()
    val currentLanguage by rememberUpdatedState(MultiLanguageState.getCurrentLanguageState())
    val startEndColor = Pair(
        colorResource(R.color.diagnose_gradient_start_color),
        colorResource(R.color.diagnose_gradient_end_color)
    )
    // Horizontal padding sits outside the scroll, so the side margins stay fixed while content
    // scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, end = 12.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clip comes before background so the dark fill gets rounded corners. Padding comes after
        // it, so the fill also covers the top gap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xff141d26))
                .padding(top = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题游戏名
            GameInfo(model, state, gameNameRes, startEndColor)
            VerticalSpacer(8)
            // 线路信息
            if (clbInfo) {
                ClbLineInfo(model, state, startEndColor)
            }
        }
        // 诊断结果
        if (testFinish) {
            VerticalSpacer(12)
            DiagnoseTotalResult(model, state, startEndColor)
        }

        // 测速概览
        VerticalSpacer(12)
        OverviewResult(state)

        // 柱状图
        VerticalSpacer(12)
        BarChartResult(state)

        // Detail cards appear only after the test finishes. Off Wi‑Fi the WLAN card shows, and the
        // mobile card shows too only if showMobileDetail is set. On Wi‑Fi only the mobile card
        // shows.
        if (testFinish) {
            // WLAN 检测
            if (!isWifi) {
                VerticalSpacer(12)
                WifiDetailResult(state)
            }
            // 移动网络检测
            if (isWifi || state.gameDiagnoseResult.isDualTunnel) {
                VerticalSpacer(12)
                MobileDetailResult(state)
            }
        }

        // Trailing space keeps the last card clear of the bottom edge when scrolled to the end.
        VerticalSpacer(30)

    }

}

@Composable
@Preview
fun DiagnoseScenePreview() {
    DiagnoseScene()
}
