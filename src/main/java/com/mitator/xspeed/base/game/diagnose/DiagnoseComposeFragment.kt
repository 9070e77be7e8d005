/*
 * Shows the game network diagnosis screen by hosting a Compose scene in the fragment's layout and
 * driving a GameDiagnoseViewModel with events. initView sends an Initial event for the current
 * game and subscribes to shared LiveData sources, each tied to viewLifecycleOwner, turning their
 * values into events. initData registers a TaskController with GameDiagnoseManager. Some of its
 * callbacks become progress, delay-sample, network, delay-limit and result events, and the rest do
 * nothing. DiagnoseScene collects the view model's uiState and draws cards in one scrolling
 * column, showing the result and detail cards only after the test finishes.
 */
package com.mitator.xspeed.base.game.diagnose

import android.text.TextUtils
import android.view.View

import androidx.compose.ui.platform.ComposeView

import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.acc.AccGameRepository
import com.mitator.xspeed.acc.AccSwitchViewModel
import com.mitator.xspeed.acc.GameDiagnoseAppInfoViewModel
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.game.diagnose.manager.GameDiagnoseManager
import com.mitator.xspeed.base.game.diagnose.viewmodel.DiagnosisEvent
import com.mitator.xspeed.base.game.diagnose.viewmodel.GameDiagnoseViewModel
import com.mitator.xspeed.base.vip.PrivilegeManager
import com.mitator.xspeed.debug.simulateregion.SimulateRegionManager
import com.mitator.xspeed.debug.simulateregion.SimulateRegionViewModel
import com.mitator.xspeed.review.MnaAppReviewManager

import java.util.Locale

import unnamed.DiagnoseDetailData
import unnamed.DiagnosisInfo
import unnamed.LogHelper
import unnamed.TaskController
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
import com.mitator.xspeed.component.VerticalSpacer
import unnamed.NetworkFlags

class DiagnoseComposeFragment : BaseFragment() {

    override fun getLayoutID(): Int = R.layout.fragment_compose

    /**
     * Built with a plain constructor, so this instance belongs to the fragment object. The same
     * instance is drawn by DiagnoseScene and receives every event below.
     */
    private val viewModel = GameDiagnoseViewModel()

    override fun initView(view: View) {
        super.initView(view)
        val composeView = view.findViewById<ComposeView>(R.id.id_compose)
        // The scene is given this fragment's viewModel, so events sent from the observers and the
        // TaskController update what it draws.
        composeView.setContent { DiagnoseScene(viewModel) }

        // Seeds the diagnosis with the current game at once. LiveData hands its latest value to a
        // new observer, so the observers below may send Initial again straight away.
        viewModel.sendEvent(DiagnosisEvent.Initial(AccGameRepository.getCurrentAccGame()))

        // A null game switch is ignored, so the last Initial stays in effect.
        AccSwitchViewModel.gameSwitchData.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.sendEvent(DiagnosisEvent.Initial(it))
            }
        }

        // 添加加速状态改变的观测
        AccStatusViewModel.getAccState().observe(viewLifecycleOwner) {
            // Forwarded with no null check, unlike the other observers here, so every state change
            // reaches the view model.
            viewModel.sendEvent(DiagnosisEvent.UpdateAccStatus(it))
        }

        // 添加应用改变的观测
        GameDiagnoseAppInfoViewModel.gameDiagnoseAppInfoData.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.sendEvent(DiagnosisEvent.Initial(it))
            }
        }

        SimulateRegionViewModel.getSimulateRegionChange().observe(viewLifecycleOwner) {
            // TextUtils.isEmpty is true for both null and "", so only a real recommendation
            // triggers a SimulateRegionChange event.
            if (!TextUtils.isEmpty(it)) {
                LogHelper.logDebug("GameDiagnoseEvent SimulateRegionChange country:${SimulateRegionManager.getCachedCountry()},recommendClb:${it}")
                // 添加切换模拟区域的观测
                viewModel.sendEvent(DiagnosisEvent.SimulateRegionChange(it))
            }
        }
    }

    override fun initData() {
        super.initData()
        // Only setDuration, setMode, setVisibility, setPosition, setSize and setCallback send
        // events. Each passes its arguments through unchanged.
        GameDiagnoseManager.init(object : TaskController {
            override fun setProgress(progress: Int) {
            }

            override fun setFlags(paramBoolean1: Boolean, paramBoolean2: Boolean, paramBoolean3: Boolean) {

            }

            override fun setDuration(delay: Int) {
                // The duration value becomes the limit above which a delay counts as high.
                viewModel.sendEvent(DiagnosisEvent.UpdateHighDelayLimit(delay))
            }

            override fun show() {

            }

            override fun getTitle(): String {
                return ""
            }

            override fun reset() {
            }

            override fun setTitle(title: String?) {
            }

            override fun setColor(paramInt1: Int, paramInt2: Int, paramInt3: Int) {
            }

            override fun setMode(mode: Int) {
                // The mode value is sent as the progress, while setProgress itself does nothing.
                viewModel.sendEvent(DiagnosisEvent.SetProgress(mode))
            }

            override fun setListener(listener: DiagnosisInfo?) {

            }

            override fun setEnabled(paramBoolean: Boolean) {

            }

            override fun setVisibility(paramInt: Int) {
                // The int passed here is forwarded as the new network value. Through curNetType it
                // decides which detail cards appear.
                viewModel.sendEvent(DiagnosisEvent.OnNetChange(paramInt))
            }

            override fun removeListener(listener: DiagnosisInfo?) {

            }

            override fun setSubtitle(subtitle: String?) {
            }

            override fun setRange(paramInt1: Int, paramInt2: Int, paramInt3: Int) {
            }

            override fun setPosition(paramInt1: Int, paramInt2: Int) {
                // Each call adds one main-line delay sample made of both ints, in the order
                // received.
                viewModel.sendEvent(DiagnosisEvent.AddMainDelay(paramInt1, paramInt2))
            }

            override fun setSize(paramInt1: Int, paramInt2: Int) {

                // Same as setPosition but for the auxiliary line, sent as AddAuxDelay.
                viewModel.sendEvent(DiagnosisEvent.AddAuxDelay(paramInt1, paramInt2))
            }

            override fun setCallback(data: DiagnoseDetailData?) {
                // The result is forwarded even when null. The quota below is used in that case
                // too.
                viewModel.sendEvent(DiagnosisEvent.UpdateGameDiagnoseResult(data))
                // 使用一次网络诊断的 Quota
                PrivilegeManager.usePrivilege("speedTest")
                // 诊断结果颜色为 #29d4f4 时，尝试拉起评论框
                if (data?.resultColor == "#29d4f4") {
                    // The safe call means a null result never tries to show the review prompt. The
                    // color must match this exact string.
                    MnaAppReviewManager.showByScene("SpeedTest")
                }
            }

            override fun setType(type: Int) {
            }

            override fun hide() {
            }

            override fun dismiss() {
            }
        })
    }

    override fun onLocaleChanged(lastLocale: Locale, toLanguageTag: Locale) {
        // Any locale change stops the diagnosis that is running.
        viewModel.sendEvent(DiagnosisEvent.Stop)
    }
}

/**
 * The default model is a fresh, unconnected view model, used by the preview. The fragment always
 * passes its own.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun DiagnoseScene(
    model: GameDiagnoseViewModel = GameDiagnoseViewModel(),
    gameNameRes: Int = R.drawable.diag_switch_game
) {
    // Reading .value here means every new uiState recomposes the whole scene.
    val state = model.uiState.collectAsStateWithLifecycle().value
    // The line card is shown only once a current game is known.
    val clbInfo = state.currentGameInfo != null
    val testFinish = state.isTestFinish
    // Wi-Fi is judged from the state's curNetType, so a network-change event can switch the detail
    // cards at the bottom.
    val isWifi = NetworkFlags.isWifi(state.curNetType)
    val scrollState = rememberScrollState()
    val currentLanguage by rememberUpdatedState(MultiLanguageState.getCurrentLanguageState())
    // One gradient pair is resolved from resources and shared by the game header, line card and
    // total result card.
    val startEndColor = Pair(
        colorResource(R.color.diagnose_gradient_start_color),
        colorResource(R.color.diagnose_gradient_end_color)
    )
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, end = 12.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The game header and the line card share one rounded dark panel. The line card grows the
        // panel only when it is present.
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

        // Detail cards appear only after the test finishes. On Wi‑Fi the WLAN card shows, and the
        // mobile card shows too only if isDualTunnel is set. Off Wi‑Fi only the mobile card
        // shows.
        if (testFinish) {
            // WLAN 检测
            if (isWifi) {
                VerticalSpacer(12)
                WifiDetailResult(state)
            }
            // 移动网络检测
            if (!isWifi || state.gameDiagnoseResult.isDualTunnel) {
                VerticalSpacer(12)
                MobileDetailResult(state)
            }
        }

        // Bottom space so the last card does not sit against the edge of the scroll area.
        VerticalSpacer(30)

    }

}

@Composable
@Preview
fun DiagnoseScenePreview() {
    // Uses the default fresh model and the default drawable, so the preview shows the initial,
    // unfinished state.
    DiagnoseScene()
}
