/*
 * Sealed states of a route trace, so a when over them can be exhaustive without an else branch.
 */
package com.mitator.xspeed.base.network.diagnose.traceping

/**
 * 追踪路由状态
 * object用于定义无需参数化的单实例状态；
 * data class用于定义需要携带额外参数的状态，data自动生成equals()、hashCode()、toString()和copy()；
 */
sealed class TraceStatus {
    /** 空闲状态 */
    object IdleStatus : TraceStatus()

    /** 运行中 */
    object RunningStatus : TraceStatus()

    /** 已完成，成功 */
    object CompletedStatus : TraceStatus()

    /** 已停止 */
    object StoppedStatus : TraceStatus()

    /** 错误，携带错误码 */
    data class Error(val errorCode: Int) : TraceStatus()

    /**
     * Unlike Error, this failure state carries no error code.
     */
    object FailedStatus : TraceStatus()
}
