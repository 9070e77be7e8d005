/*
 * Each mode fixes its phase list when the enum is created, in DiagnosisPhase declaration order,
 * and getEnabledPhases returns that same list.
 */
package com.mitator.xspeed.base.network.diagnose.constants

/**
 * 诊断模式
 * FULL 依次执行全部阶段；QUICK 跳过耗时最长的 Trace&Ping 阶段
 */
enum class DiagnosisMode(val phases: List<DiagnosisPhase>) {
    FULL(DiagnosisPhase.entries.toList()),
    QUICK(DiagnosisPhase.entries.filter { it != DiagnosisPhase.TRACE_PING });

    fun getEnabledPhases(): List<DiagnosisPhase> = phases
}
