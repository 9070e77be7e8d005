/*
 * Sealed set of ping states. pingDomains emits Pending, then Success, Unreachable or Unknown; Idle
 * is only PingResult's default.
 */
package com.mitator.xspeed.base.network.diagnose.domain

/**
 * Ping 连通状态
 */
sealed class PingStatus {

    /** 等待操作 */
    object IdleStatus : PingStatus()

    /** Ping 成功 */
    data class SuccessStatus(
        /** 平均延迟（ms） */
        val avgDelayMs: Float
    ) : PingStatus() {
        /**
         * Prints as "Success", not the class name.
         */
        override fun toString(): String = "Success(avgDelayMs=$avgDelayMs)"
    }

    /** 域名不可达 */
    object Unreachable: PingStatus()

    /** 等待 */
    object PendingStatus : PingStatus()

    /** 未知错误 */
    object UnknownStatus : PingStatus()
}
