/*
 * Declares the closed set of events sent into the diagnosis MVI flow. Each event carries only the
 * payload its handler needs, such as game data, a selected line, delay samples or progress.
 * Nullable payloads let a sender pass missing data through as it is.
 */
package com.mitator.xspeed.base.game.diagnose.viewmodel

import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.mvi.ViewEvent
import unnamed.ClbLineSimpleInfo
import unnamed.DiagnoseDetailData
import unnamed.GameDisplayInfo

/**
 * Because the class is sealed, a when over these events can be checked for exhaustiveness.
 */
sealed class DiagnosisEvent : ViewEvent {
    data class Initial(val data: GameDisplayInfo?) : DiagnosisEvent()

    data class UpdateSelectClbLineInfo(val data: ClbLineSimpleInfo?) : DiagnosisEvent()

    data class UpdateGameDiagnoseResult(val data: DiagnoseDetailData?) : DiagnosisEvent()

    data class OnNetChange(val netType: Int) : DiagnosisEvent()

    data class StartDiagnose(val appId: String, val clbLineSimpleInfo: ClbLineSimpleInfo?) : DiagnosisEvent()

    data class SimulateRegionChange(val recommendClb: String) : DiagnosisEvent()

    /**
     * Carries no data, so one shared instance serves every stop request, and Reset works the same
     * way.
     */
    object Stop : DiagnosisEvent()

    /** 更新加速状态 */
    data class UpdateAccStatus(val accState: AccStatusManager.AccState) : DiagnosisEvent()

    /** 更新诊断信息展示配置-高延迟阈值 */
    data class UpdateHighDelayLimit(val delayLimit: Int) : DiagnosisEvent()

    /** 更新主加速通道延迟记录 */
    data class AddMainDelay(val mainRecvSeq: Int, val mainDelay: Int) : DiagnosisEvent()

    /** 更新辅加速通道延迟记录 */
    data class AddAuxDelay(val auxRecvSeq: Int, val auxDelay: Int) : DiagnosisEvent()

    data class SetProgress(val progress: Int) : DiagnosisEvent()

    object Reset : DiagnosisEvent()
}
