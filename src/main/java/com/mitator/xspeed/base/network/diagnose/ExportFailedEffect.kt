/*
 * Supplies a fixed error effect reporting that report export failed.
 */
package com.mitator.xspeed.base.network.diagnose

/** 构造报告导出失败提示事件。 */
internal object ExportFailedEffect : () -> DiagnosisEffect {
    override fun invoke(): DiagnosisEffect = DiagnosisEffect.ExportError("报告导出失败")
}
