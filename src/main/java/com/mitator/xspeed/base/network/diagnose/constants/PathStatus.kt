/*
 * States of a line's execution, each with a Chinese display label.
 */
package com.mitator.xspeed.base.network.diagnose.constants

/**
 * 线路状态
 */
enum class PathStatus(val displayName: String) {
    PENDING("待执行"),
    IN_PROGRESS("执行中"),
    COMPLETED("已完成"),
    SKIPPED("已跳过")
}
