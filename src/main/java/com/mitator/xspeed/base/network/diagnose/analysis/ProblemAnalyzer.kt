/*
 * Maps each network problem type from ProblemLocator to a fixed set of likely causes, each with a
 * way to verify it and three solution steps. The whole table is one read-only map, built once when
 * the object is first used and never changed afterwards, so every call reads the same shared data.
 * There are eight problem types, each with two or three causes, and each entry's problemType
 * repeats its own map key. Callers either look up one type directly or pass a list of detected
 * problems and get back the traces for those that have an entry.
 */
package com.mitator.xspeed.base.network.diagnose.analysis

import com.mitator.xspeed.base.network.diagnose.advice.ProblemLocator

/**
 * 问题定位分析器 根据异常类型逐步排查，定位具体问题
 */
object ProblemAnalyzer {

    /** 问题溯源信息 */
    data class ProblemTrace(
            val problemType: ProblemLocator.ProblemType,
            val possibleCauses: List<ProblemCause>
    )

    /** 问题原因 */
    data class ProblemCause(
            val cause: String,
            val verificationMethod: String,
            val solutionSteps: List<String>
    )

    /** 问题溯源库 */
    private val traceLibrary =
            mapOf(
                    ProblemLocator.ProblemType.HIGH_PACKET_LOSS to
                            ProblemTrace(
                                    problemType = ProblemLocator.ProblemType.HIGH_PACKET_LOSS,
                                    possibleCauses =
                                            listOf(
                                                    ProblemCause(
                                                            cause = "路由器过热",
                                                            verificationMethod = "触摸路由器外壳,检查是否过热",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "重启路由器降温",
                                                                            "清理路由器通风口",
                                                                            "将路由器放置在通风良好的位置"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "带宽不足",
                                                            verificationMethod = "使用网络测速工具测试带宽",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "升级带宽套餐",
                                                                            "优化网络应用优先级",
                                                                            "限制后台下载和流媒体"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "物理连接问题",
                                                            verificationMethod = "检查网线是否松动或损坏",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "重新插拔网线",
                                                                            "更换损坏的网线",
                                                                            "检查光猫和路由器连接"
                                                                    )
                                                    )
                                            )
                            ),
                    ProblemLocator.ProblemType.DNS_FAILURE to
                            ProblemTrace(
                                    problemType = ProblemLocator.ProblemType.DNS_FAILURE,
                                    possibleCauses =
                                            listOf(
                                                    ProblemCause(
                                                            cause = "DNS服务器故障",
                                                            verificationMethod = "使用ping测试DNS服务器可达性",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "更换DNS服务器(8.8.8.8/1.1.1.1)",
                                                                            "清除DNS缓存",
                                                                            "重启路由器和设备"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "网络连接不稳定",
                                                            verificationMethod = "检查网络连接是否时断时续",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "重启路由器",
                                                                            "检查ISP网络状态",
                                                                            "切换到有线连接"
                                                                    )
                                                    )
                                            )
                            ),
                    ProblemLocator.ProblemType.TRACE_TIMEOUT to
                            ProblemTrace(
                                    problemType = ProblemLocator.ProblemType.TRACE_TIMEOUT,
                                    possibleCauses =
                                            listOf(
                                                    ProblemCause(
                                                            cause = "防火墙阻止ICMP",
                                                            verificationMethod = "检查路由器防火墙设置",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "允许ICMP通过防火墙",
                                                                            "关闭临时防火墙测试",
                                                                            "检查ISP的ICMP策略"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "路由设备故障",
                                                            verificationMethod = "检查路由设备指示灯状态",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "重启路由设备",
                                                                            "检查设备硬件状态",
                                                                            "联系ISP服务商"
                                                                    )
                                                    )
                                            )
                            ),
                    ProblemLocator.ProblemType.HIGH_LATENCY to
                            ProblemTrace(
                                    problemType = ProblemLocator.ProblemType.HIGH_LATENCY,
                                    possibleCauses =
                                            listOf(
                                                    ProblemCause(
                                                            cause = "带宽被占用",
                                                            verificationMethod = "检查后台下载和应用使用情况",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "关闭后台下载",
                                                                            "暂停流媒体播放",
                                                                            "设置网络流量限制"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "信号质量差",
                                                            verificationMethod = "检查WiFi信号强度和信噪比",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "更换路由器位置",
                                                                            "切换WiFi频段",
                                                                            "使用有线连接"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "网络拥堵",
                                                            verificationMethod = "在不同时间段测试网络延迟",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "避开网络高峰时段",
                                                                            "升级带宽套餐",
                                                                            "联系ISP优化路由"
                                                                    )
                                                    )
                                            )
                            ),
                    ProblemLocator.ProblemType.HIGH_JITTER to
                            ProblemTrace(
                                    problemType = ProblemLocator.ProblemType.HIGH_JITTER,
                                    possibleCauses =
                                            listOf(
                                                    ProblemCause(
                                                            cause = "WiFi干扰",
                                                            verificationMethod = "检查WiFi信道拥挤情况",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "切换到干扰较少的信道",
                                                                            "使用5GHz频段",
                                                                            "更换频段较少干扰的环境"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "带宽竞争",
                                                            verificationMethod = "检查同时连接的设备数量",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "减少同时连接的设备",
                                                                            "设置设备优先级",
                                                                            "使用有线连接关键设备"
                                                                    )
                                                    )
                                            )
                            ),
                    ProblemLocator.ProblemType.WEAK_SIGNAL to
                            ProblemTrace(
                                    problemType = ProblemLocator.ProblemType.WEAK_SIGNAL,
                                    possibleCauses =
                                            listOf(
                                                    ProblemCause(
                                                            cause = "距离过远",
                                                            verificationMethod = "测量到路由器的距离",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "更换路由器位置",
                                                                            "增加WiFi信号放大器",
                                                                            "使用Mesh网络系统"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "障碍物阻挡",
                                                            verificationMethod = "检查设备与路由器之间的障碍物",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "移除或避开障碍物",
                                                                            "更换路由器位置",
                                                                            "使用有线连接"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "频段干扰",
                                                            verificationMethod = "使用WiFi分析工具检测干扰",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "切换到5GHz频段",
                                                                            "更换干扰较少的信道",
                                                                            "远离其他WiFi信号源"
                                                                    )
                                                    )
                                            )
                            ),
                    ProblemLocator.ProblemType.DNS_HIJACKING to
                            ProblemTrace(
                                    problemType = ProblemLocator.ProblemType.DNS_HIJACKING,
                                    possibleCauses =
                                            listOf(
                                                    ProblemCause(
                                                            cause = "路由器DNS被篡改",
                                                            verificationMethod = "检查路由器DNS设置是否异常",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "恢复默认DNS设置",
                                                                            "修改路由器管理员密码",
                                                                            "启用路由器固件更新"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "ISP DNS劫持",
                                                            verificationMethod = "使用多个DNS服务器验证IP一致性",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "更换到公共DNS",
                                                                            "联系ISP投诉",
                                                                            "使用DNS over HTTPS"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "恶意软件劫持",
                                                            verificationMethod = "检查设备hosts文件和DNS设置",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "运行杀毒软件扫描",
                                                                            "恢复默认DNS设置",
                                                                            "清除恶意软件"
                                                                    )
                                                    )
                                            )
                            ),
                    ProblemLocator.ProblemType.ROUTER_LOOP to
                            ProblemTrace(
                                    problemType = ProblemLocator.ProblemType.ROUTER_LOOP,
                                    possibleCauses =
                                            listOf(
                                                    ProblemCause(
                                                            cause = "路由表错误",
                                                            verificationMethod = "检查路由器路由表配置",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "重启路由器",
                                                                            "恢复默认路由配置",
                                                                            "检查手动添加的路由规则"
                                                                    )
                                                    ),
                                                    ProblemCause(
                                                            cause = "ISP网络配置问题",
                                                            verificationMethod = "联系ISP服务商检查网络配置",
                                                            solutionSteps =
                                                                    listOf(
                                                                            "联系ISP服务商",
                                                                            "等待ISP修复网络问题",
                                                                            "更换ISP服务商"
                                                                    )
                                                    )
                                            )
                            )
            )

    /**
     * 获取问题的溯源信息
     *
     * @param problemType 问题类型
     * @return 问题溯源信息
     */
    fun getProblemTrace(problemType: ProblemLocator.ProblemType): ProblemTrace? {
        // A plain map lookup that returns null for any problem type with no entry in the table, so
        // callers must handle null. The same ProblemTrace instance comes back on every call for a
        // given type. For example, HIGH_LATENCY always yields the trace with three causes:
        // bandwidth in use, poor signal and congestion.
        return traceLibrary[problemType]
    }

    /**
     * 获取问题列表的所有溯源信息
     *
     * @param problems 问题列表
     * @return 问题溯源信息列表
     */
    fun getProblemTraces(problems: List<ProblemLocator.Problem>): List<ProblemTrace> {
        // Only each problem's type is used, and any other fields of the Problem are ignored.
        // Problems whose type has no entry are dropped, so the result can be shorter than the
        // input, and an empty input gives an empty list. Input order is kept and duplicates are
        // not merged. For example, [HIGH_LATENCY, a type with no entry, HIGH_LATENCY] gives two
        // results, both the same HIGH_LATENCY trace.
        return problems.mapNotNull { problem -> getProblemTrace(problem.type) }
    }
}
