/*
 * Returns the data-free ReportRetry effect each time it is invoked.
 */
package com.mitator.xspeed.base.network.diagnose

/** 构造报告重试事件。 */
internal object ReportRetryEffect : () -> DiagnosisEffect {
    override fun invoke(): DiagnosisEffect = DiagnosisEffect.ReportRetry
}
