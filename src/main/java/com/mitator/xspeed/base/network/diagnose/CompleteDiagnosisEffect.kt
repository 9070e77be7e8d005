/*
 * Produces the ExportStatus effect on every call and takes no input.
 */
package com.mitator.xspeed.base.network.diagnose

/**
 * 完成诊断 Effect
 */
object CompleteDiagnosisEffect : () -> DiagnosisEffect {
    override fun invoke(): DiagnosisEffect {
        return DiagnosisEffect.ExportStatus
    }
}
