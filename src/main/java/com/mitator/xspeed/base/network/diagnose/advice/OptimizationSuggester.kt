/*
 * Holds a fixed table that maps each ProblemLocator.ProblemType to a ready-made list of
 * OptimizationAdvice entries, each with content, priority, estimated time, difficulty and an
 * optional explanation. getSuggestions looks up the list for one problem type. getAllSuggestions
 * calls it for every detected problem, joins the results, drops entries whose content text
 * repeats, and orders what is left by priority. The table is built once as an immutable map when
 * the object is first used, so callers share it and nothing changes it at run time. No call order
 * is needed.
 */
package com.mitator.xspeed.base.network.diagnose.advice

/**
 * 优化建议生成器
 * 针对检测到的问题提供具体的优化建议
 */
object OptimizationSuggester {

    /**
     * 优化建议内部类
     */
    data class OptimizationAdvice(
        val content: String,
        val priority: ProblemLocator.Priority,
        val estimatedTime: String,
        val difficulty: String,
        val explanation: String? = null
    )

    // 预定义的优化建议库
    private val adviceLibrary = mapOf(
        ProblemLocator.ProblemType.HIGH_PACKET_LOSS to listOf(
            OptimizationAdvice(
                content = "重启路由器",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "1分钟",
                difficulty = "简单",
                explanation = "路由器长时间运行可能导致缓存溢出或性能下降"
            ),
            OptimizationAdvice(
                content = "更换网络环境",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "5分钟",
                difficulty = "简单",
                explanation = "当前网络环境可能存在物理连接问题或ISP故障"
            ),
            OptimizationAdvice(
                content = "检查物理连接",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "3分钟",
                difficulty = "中等",
                explanation = "检查网线、光猫等设备的连接状态"
            ),
            OptimizationAdvice(
                content = "更换路由器",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "1小时",
                difficulty = "中等",
                explanation = "老旧路由器可能无法支持高流量或多人同时在线"
            )
        ),

        ProblemLocator.ProblemType.DNS_FAILURE to listOf(
            OptimizationAdvice(
                content = "清除DNS缓存",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "1分钟",
                difficulty = "简单",
                explanation = "DNS缓存可能损坏导致解析失败"
            ),
            OptimizationAdvice(
                content = "更换DNS服务器",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "2分钟",
                difficulty = "简单",
                explanation = "当前DNS服务器可能不稳定或无法访问"
            ),
            OptimizationAdvice(
                content = "检查网络连接",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "3分钟",
                difficulty = "简单",
                explanation = "DNS失败可能是网络连接不稳定的表现"
            )
        ),

        ProblemLocator.ProblemType.TRACE_TIMEOUT to listOf(
            OptimizationAdvice(
                content = "检查路由器防火墙设置",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "5分钟",
                difficulty = "中等",
                explanation = "防火墙可能阻止了ICMP包的转发"
            ),
            OptimizationAdvice(
                content = "重启网络设备",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "5分钟",
                difficulty = "简单",
                explanation = "网络设备可能存在临时故障"
            ),
            OptimizationAdvice(
                content = "联系ISP服务商",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "30分钟",
                difficulty = "中等",
                explanation = "可能是ISP网络故障或路由配置问题"
            )
        ),

        ProblemLocator.ProblemType.HIGH_LATENCY to listOf(
            OptimizationAdvice(
                content = "关闭后台下载和流媒体",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "1分钟",
                difficulty = "简单",
                explanation = "后台应用可能占用大量带宽"
            ),
            OptimizationAdvice(
                content = "切换WiFi频段(2.4GHz/5GHz)",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "1分钟",
                difficulty = "简单",
                explanation = "不同频段的干扰情况和覆盖范围不同"
            ),
            OptimizationAdvice(
                content = "更换网络位置",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "5分钟",
                difficulty = "简单",
                explanation = "距离路由器太远或有障碍物会影响信号质量"
            ),
            OptimizationAdvice(
                content = "升级网络带宽",
                priority = ProblemLocator.Priority.LOW,
                estimatedTime = "1天",
                difficulty = "中等",
                explanation = "当前带宽可能无法满足使用需求"
            )
        ),

        ProblemLocator.ProblemType.HIGH_JITTER to listOf(
            OptimizationAdvice(
                content = "使用有线连接",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "5分钟",
                difficulty = "中等",
                explanation = "WiFi信号易受干扰导致抖动,有线连接更稳定"
            ),
            OptimizationAdvice(
                content = "减少同时连接的设备数量",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "1分钟",
                difficulty = "简单",
                explanation = "多个设备同时竞争带宽会导致抖动"
            ),
            OptimizationAdvice(
                content = "更换频段较少干扰的环境",
                priority = ProblemLocator.Priority.LOW,
                estimatedTime = "1小时",
                difficulty = "中等",
                explanation = "WiFi信道拥挤会导致干扰和抖动"
            )
        ),

        ProblemLocator.ProblemType.WEAK_SIGNAL to listOf(
            OptimizationAdvice(
                content = "更换路由器位置",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "5分钟",
                difficulty = "简单",
                explanation = "路由器位置影响信号覆盖和质量"
            ),
            OptimizationAdvice(
                content = "使用WiFi信号放大器",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "15分钟",
                difficulty = "简单",
                explanation = "信号放大器可以扩展WiFi覆盖范围"
            ),
            OptimizationAdvice(
                content = "切换到5GHz频段",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "1分钟",
                difficulty = "简单",
                explanation = "5GHz频段在短距离内信号更强"
            )
        ),

        ProblemLocator.ProblemType.DNS_HIJACKING to listOf(
            OptimizationAdvice(
                content = "更换可信DNS服务器",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "2分钟",
                difficulty = "简单",
                explanation = "使用Google DNS(8.8.8.8)或Cloudflare DNS(1.1.1.1)"
            ),
            OptimizationAdvice(
                content = "检查路由器DNS设置",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "3分钟",
                difficulty = "中等",
                explanation = "路由器DNS可能被恶意篡改"
            ),
            OptimizationAdvice(
                content = "联系ISP服务商投诉",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "30分钟",
                difficulty = "中等",
                explanation = "可能是ISP的DNS劫持行为"
            )
        ),

        ProblemLocator.ProblemType.ROUTER_LOOP to listOf(
            OptimizationAdvice(
                content = "重启路由器",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "1分钟",
                difficulty = "简单",
                explanation = "路由表可能存在临时错误"
            ),
            OptimizationAdvice(
                content = "检查路由器配置",
                priority = ProblemLocator.Priority.HIGH,
                estimatedTime = "10分钟",
                difficulty = "中等",
                explanation = "错误的路由配置可能导致环路"
            ),
            OptimizationAdvice(
                content = "联系ISP服务商",
                priority = ProblemLocator.Priority.MEDIUM,
                estimatedTime = "30分钟",
                difficulty = "中等",
                explanation = "可能是ISP网络配置问题"
            )
        )
    )

    /**
     * 获取特定类型问题的优化建议
     * @param problemType 问题类型
     */
    fun getSuggestions(problemType: ProblemLocator.ProblemType): List<OptimizationAdvice> {
        // Any ProblemType that has no key in adviceLibrary gives an empty list instead of null, so
        // callers can iterate the result without a null check. The list returned is the same
        // instance stored in the table and is typed read-only. Within each list, the entries keep
        // the order in which they are written above, which getAllSuggestions relies on when it
        // breaks priority ties.
        return adviceLibrary[problemType] ?: emptyList()
    }

    /**
     * 获取所有问题的建议
     */
    fun getAllSuggestions(problems: List<ProblemLocator.Problem>): List<OptimizationAdvice> {
        // Collects the advice in the same order as the problems list, with duplicates kept for
        // now, because the de-duplication after the loop keeps the first copy it meets.
        val allAdvices = mutableListOf<OptimizationAdvice>()

        // An empty problems list skips the loop and yields an empty result. If the same problem
        // type appears more than once, its whole advice list is added again, and the copies are
        // removed later by distinctBy.
        for (problem in problems) {
            // Advice depends only on problem.problemType. Any other data on the Problem does not
            // change which entries are returned or how they are ordered.
            val advices = getSuggestions(problem.problemType)
            // Worked example: given problems [HIGH_PACKET_LOSS, ROUTER_LOOP], this collects 4 + 3
            // = 7 entries. distinctBy on content then drops ROUTER_LOOP's "重启路由器", because
            // HIGH_PACKET_LOSS's entry with the same text came first, leaving 6 entries. The kept
            // entry shows the cache-overflow explanation, not the routing-table one, so the
            // problem order decides which explanation the user sees. TRACE_TIMEOUT and ROUTER_LOOP
            // share "联系ISP服务商" in the same way. After that, sortedBy on priority.ordinal sorts in
            // ascending ordinal order, which follows the declaration order of the Priority enum.
            // Because sortedBy is stable, entries with equal priority keep their collected order.
            allAdvices.addAll(advices)
        }

        // 去重并按优先级排序
        return allAdvices
            .distinctBy { it.content }
            .sortedBy { it.priority.ordinal }
    }
}
