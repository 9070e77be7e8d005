/*
 * Maps each problem type to a fixed, private template of remediation steps spread across three
 * effort levels. generatePath copies a template into a new path with every step PENDING. A type
 * with no template gets a path with no steps. generatePaths builds one path per reported problem.
 * OptimizationPath groups its steps by level so callers can display them and count them per level.
 */
package com.mitator.xspeed.base.network.diagnose.analysis

import com.mitator.xspeed.base.network.diagnose.advice.ProblemLocator
import com.mitator.xspeed.base.network.diagnose.constants.PathStatus

/**
 * 优化路径生成器
 *
 * 根据问题类型生成分级优化路径
 */
object OptimizationPathGenerator {

    /**
     * 路径级别
     */
    enum class PathLevel(
        val displayName: String,
        val timeRange: String
    ) {
        /**
         * timeRange is display text only and is never parsed.
         */
        QUICK_FIX("快速修复", "1-2分钟"),
        MEDIUM_OPTIMIZE("中期优化", "1-2小时"),
        LONG_TERM("长期改进", "1-7天")
    }

    /**
     * 优化步骤
     */
    data class OptimizationStep(
        val content: String,
        val level: PathLevel,
        var status: PathStatus = PathStatus.PENDING
    )

    /**
     * 优化路径
     */
    data class OptimizationPath(
        val problemType: ProblemLocator.ProblemType,
        val steps: List<OptimizationStep>
    ) {
        /**
         * groupBy keeps the order in which each level first appears and keeps template order
         * within a level. Every template lists QUICK_FIX, then MEDIUM_OPTIMIZE, then LONG_TERM, so
         * the map iterates in that order. A level with no steps has no key, as with LONG_TERM for
         * TRACE_TIMEOUT.
         */
        fun getStepsByLevel(): Map<PathLevel, List<OptimizationStep>> {
            return steps.groupBy { it.level }
        }

        fun getSummary(): String {
            // For example, DNS_FAILURE yields "快速修复(1-2分钟): 2项 | 中期优化(1-2小时): 1项 | 长期改进(1-7天):
            // 1项". A path with no steps yields an empty string.
            return getStepsByLevel().entries.joinToString(" | ") { (level, steps) ->
                "${level.displayName}(${level.timeRange}): ${steps.size}项"
            }
        }
    }

    /**
     * 路径模板
     */
    private val pathTemplates = mapOf(
        ProblemLocator.ProblemType.HIGH_PACKET_LOSS to listOf(
            OptimizationStep("重启路由器", PathLevel.QUICK_FIX),
            OptimizationStep("检查网线连接", PathLevel.QUICK_FIX),
            OptimizationStep("更换路由器位置", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("升级路由器固件", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("更换路由器", PathLevel.LONG_TERM),
            OptimizationStep("升级网络带宽", PathLevel.LONG_TERM)
        ),
        ProblemLocator.ProblemType.DNS_FAILURE to listOf(
            OptimizationStep("清除DNS缓存", PathLevel.QUICK_FIX),
            OptimizationStep("更换DNS服务器", PathLevel.QUICK_FIX),
            OptimizationStep("检查ISP网络状态", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("更换ISP运营商", PathLevel.LONG_TERM)
        ),
        ProblemLocator.ProblemType.TRACE_TIMEOUT to listOf(
            OptimizationStep("重启网络设备", PathLevel.QUICK_FIX),
            OptimizationStep("检查防火墙设置", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("联系ISP服务商", PathLevel.MEDIUM_OPTIMIZE)
        ),
        ProblemLocator.ProblemType.HIGH_LATENCY to listOf(
            OptimizationStep("关闭后台下载", PathLevel.QUICK_FIX),
            OptimizationStep("切换WiFi频段(2.4GHz/5GHz)", PathLevel.QUICK_FIX),
            OptimizationStep("更换路由器位置", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("升级路由器固件", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("升级网络带宽", PathLevel.LONG_TERM),
            OptimizationStep("购买Mesh路由器", PathLevel.LONG_TERM)
        ),
        ProblemLocator.ProblemType.HIGH_JITTER to listOf(
            OptimizationStep("使用有线连接", PathLevel.QUICK_FIX),
            OptimizationStep("减少连接设备数量", PathLevel.QUICK_FIX),
            OptimizationStep("切换WiFi信道", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("购买双频路由器", PathLevel.LONG_TERM)
        ),
        ProblemLocator.ProblemType.WEAK_SIGNAL to listOf(
            OptimizationStep("靠近路由器", PathLevel.QUICK_FIX),
            OptimizationStep("切换到5GHz频段", PathLevel.QUICK_FIX),
            OptimizationStep("更换路由器位置", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("使用WiFi信号放大器", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("购买Mesh路由器", PathLevel.LONG_TERM)
        ),
        ProblemLocator.ProblemType.DNS_HIJACKING to listOf(
            OptimizationStep("更换DNS服务器(8.8.8.8)", PathLevel.QUICK_FIX),
            OptimizationStep("检查路由器DNS设置", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("修改路由器管理密码", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("联系ISP投诉", PathLevel.LONG_TERM)
        ),
        ProblemLocator.ProblemType.ROUTER_LOOP to listOf(
            OptimizationStep("重启路由器", PathLevel.QUICK_FIX),
            OptimizationStep("检查路由器配置", PathLevel.MEDIUM_OPTIMIZE),
            OptimizationStep("联系ISP服务商", PathLevel.LONG_TERM)
        )
    )

    /**
     * 生成优化路径
     */
    fun generatePath(problemType: ProblemLocator.ProblemType): OptimizationPath {
        // status is mutable and the template steps live in a shared singleton. Copying gives each
        // path its own step objects, so changing a step's status in one path never touches the
        // template or any other path. A type missing from the map produces an empty list rather
        // than null.
        val steps = pathTemplates[problemType]?.map { it.copy(status = PathStatus.PENDING) }
            ?: emptyList()
        return OptimizationPath(problemType, steps)
    }

    /**
     * 生成多个优化路径
     */
    fun generatePaths(problems: List<ProblemLocator.Problem>): List<OptimizationPath> {
        // Only each problem's type is used, and order is kept. Problems with the same type are not
        // merged, so each gets its own independent path.
        return problems.map { generatePath(it.problemType) }
    }
}
