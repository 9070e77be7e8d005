/*
 * Wraps an exported report's file path in an ExportReport effect.
 */
package com.mitator.xspeed.base.network.diagnose

/** 构造携带报告路径的导出事件。 */
internal class ExportReportEffect(
    private val path: String,
) : () -> DiagnosisEffect {
    override fun invoke(): DiagnosisEffect = DiagnosisEffect.ExportReport(path)
}
