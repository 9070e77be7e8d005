/*
 * Yields an export error effect whose fixed message asks the user to finish diagnosis first.
 */
package com.mitator.xspeed.base.network.diagnose

/**
 * 导出报告 错误 Effect
 */
object ExportReportErrorEffect : () -> DiagnosisEffect {
    override fun invoke(): DiagnosisEffect {
        return DiagnosisEffect.ExportError("请先完成诊断")
    }
}
