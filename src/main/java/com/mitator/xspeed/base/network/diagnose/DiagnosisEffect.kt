/*
 * Declares the closed set of effects a network diagnosis screen can emit; because the class is
 * sealed, a `when` over it can cover every case without an else.
 */
package com.mitator.xspeed.base.network.diagnose

import unnamed.Contract as ViewEffect

sealed class DiagnosisEffect : ViewEffect {

    // 导出状态
    object ExportStatus : DiagnosisEffect()
    object ReportRetry : DiagnosisEffect()
    object ReportDismiss : DiagnosisEffect()
    data class ShowToast(val message: String) : DiagnosisEffect()
    /**
     * Carries the report location as a plain String path.
     */
    data class ExportReport(val reportPath: String) : DiagnosisEffect()
    data class ExportError(val message: String) : DiagnosisEffect()

}
