package com.mitator.xspeed.base.network.diagnose.constants

/**
 * 诊断项状态
 */
enum class DiagnosisItemStatus {
    /**
     * PENDING means not started yet; SKIPPED means deliberately not run.
     */
    PENDING,    // 待开始（未开始此项测试）
    RUNNING,    // 进行中
    SUCCESS,    // 成功
    WARNING,    // 警告
    ERROR,      // 错误
    SKIPPED     // 跳过
}
