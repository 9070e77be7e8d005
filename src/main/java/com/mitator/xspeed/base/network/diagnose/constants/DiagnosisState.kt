/*
 * Overall diagnosis lifecycle: idle, running, then completed.
 */
package com.mitator.xspeed.base.network.diagnose.constants

/**
 * 诊断整体状态
 */
enum class DiagnosisState {
    IDLE,
    RUNNING,
    COMPLETED
}
