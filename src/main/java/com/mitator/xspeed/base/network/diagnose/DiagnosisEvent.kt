/*
 * Declares the closed set of events a network diagnosis screen can receive. Object cases carry no
 * data, and the data classes carry either a GameDnsConfig or a domain String.
 */
package com.mitator.xspeed.base.network.diagnose

import com.zallalia.android.common.compose.mvi.ViewEvent
import unnamed.GameDnsConfig

sealed class DiagnosisEvent : ViewEvent {
    object InitScreen : DiagnosisEvent()
    object EnterPageReported : DiagnosisEvent()
    object RestartDiagnosis : DiagnosisEvent()
    object CancelDiagnosis : DiagnosisEvent()
    object DiagnosisCompleted : DiagnosisEvent()

    // 启动诊断
    object StartFullDiagnosis : DiagnosisEvent()
    object StartQuickDiagnosis : DiagnosisEvent()

    data class SelectCustomDomain(val gameConfig: GameDnsConfig) : DiagnosisEvent()

    data class SelectGame(val gameConfig: GameDnsConfig) : DiagnosisEvent()

    /**
     * This has the same payload as SelectCustomDomain, but as a separate type a handler can tell
     * the two apart.
     */
    data class SelectCustomDomainAndStart(val gameConfig: GameDnsConfig) : DiagnosisEvent()

    data class SelectGameAndStart(val gameConfig: GameDnsConfig) : DiagnosisEvent()

    data class ReportAddCustomDomain(val domain: String) : DiagnosisEvent()

    /**
     * This shares its name with DiagnosisEffect.ExportReport but is an unrelated type that carries
     * no path.
     */
    object ExportReport : DiagnosisEvent()

    object ShowDiagnosisEffect : DiagnosisEvent()


    // 位置权限回调
    object LocationPermissionGranted : DiagnosisEvent()
}
