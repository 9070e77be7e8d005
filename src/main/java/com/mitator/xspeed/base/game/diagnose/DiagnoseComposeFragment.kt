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

class DiagnoseComposeFragment : BaseFragment() {

    override fun getLayoutID(): Int = R.layout.fragment_compose

    /**
     * Built directly rather than through a provider, so its state lives only as long as this
     * fragment instance.
     */
    private val viewModel = GameDiagnoseViewModel()

    override fun initView(view: View) {
        super.initView(view)
        val composeView = view.findViewById<ComposeView>(R.id.id_compose)
        composeView.setContent { DiagnoseScene(viewModel) }

        // Seeds the scene with the current game before any observer is attached. LiveData
        // observers also deliver their current value on attach, so Initial may arrive more than
        // once.
        viewModel.sendEvent(DiagnosisEvent.Initial(AccGameRepository.getCurrentAccGame()))

        AccSwitchViewModel.gameSwitchData.observe(this) {
            if (it != null) {
                viewModel.sendEvent(DiagnosisEvent.Initial(it))
            }
        }

        // 添加加速状态改变的观测
        AccStatusViewModel.getAccState().observe(this) {
            viewModel.sendEvent(DiagnosisEvent.UpdateAccStatus(it))
        }

        // 添加应用改变的观测
        GameDiagnoseAppInfoViewModel.gameDiagnoseAppInfoData.observe(this) {
            if (it != null) {
                viewModel.sendEvent(DiagnosisEvent.Initial(it))
            }
        }

        SimulateRegionViewModel.getSimulateRegionChange().observe(this) {
            // Null or empty region values are ignored and do not reach the view model.
            if (!TextUtils.isEmpty(it)) {
                LogHelper.logDebug("GameDiagnoseEvent SimulateRegionChange country:${SimulateRegionManager.getCachedCountry()},recommendClb:${it}")
                // 添加切换模拟区域的观测
                viewModel.sendEvent(DiagnosisEvent.SimulateRegionChange(it))
            }
        }
    }

    override fun initData() {
        super.initData()
        // Adapter that forwards only six callbacks to the view model, ignoring the rest:
        // setDuration, setMode, setVisibility, setPosition, setSize and setCallback. Method names
        // do not match the events they send, so go by the event mapping.
        GameDiagnoseManager.init(object : TaskController {
            override fun setProgress(progress: Int) {
            }

            override fun setFlags(paramBoolean1: Boolean, paramBoolean2: Boolean, paramBoolean3: Boolean) {

            }

            override fun setDuration(delay: Int) {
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
                viewModel.sendEvent(DiagnosisEvent.SetProgress(mode))
            }

            override fun setListener(listener: DiagnosisInfo?) {

            }

            override fun setEnabled(paramBoolean: Boolean) {

            }

            override fun setVisibility(paramInt: Int) {
                viewModel.sendEvent(DiagnosisEvent.OnNetChange(paramInt))
            }

            override fun removeListener(listener: DiagnosisInfo?) {

            }

            override fun setSubtitle(subtitle: String?) {
            }

            override fun setRange(paramInt1: Int, paramInt2: Int, paramInt3: Int) {
            }

            override fun setPosition(paramInt1: Int, paramInt2: Int) {
                viewModel.sendEvent(DiagnosisEvent.AddMainDelay(paramInt1, paramInt2))
            }

            override fun setSize(paramInt1: Int, paramInt2: Int) {

                viewModel.sendEvent(DiagnosisEvent.AddAuxDelay(paramInt1, paramInt2))
            }

            // The result event is sent even when data is null, and the quota below is spent on
            // every call, whether or not a result arrived.
            override fun setCallback(data: DiagnoseDetailData?) {
                viewModel.sendEvent(DiagnosisEvent.UpdateGameDiagnoseResult(data))
                // 使用一次网络诊断的 Quota
                PrivilegeManager.usePrivilege("speedTest")
                // 诊断结果颜色为 #29d4f4 时，尝试拉起评论框
                if (data?.resultColor == "#29d4f4") {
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
        // A locale change only stops the running diagnosis; nothing here restarts it.
        viewModel.sendEvent(DiagnosisEvent.Stop)
    }
}
