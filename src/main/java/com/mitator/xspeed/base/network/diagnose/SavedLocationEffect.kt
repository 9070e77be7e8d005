/*
 * Builds a message effect naming where the report was saved, sent through the ExportError variant.
 */
package com.mitator.xspeed.base.network.diagnose

/** 构造报告保存位置提示事件。 */
internal class SavedLocationEffect(
    private val path: String,
) : () -> DiagnosisEffect {
    override fun invoke(): DiagnosisEffect = DiagnosisEffect.ExportError("报告已保存至 $path")
}
