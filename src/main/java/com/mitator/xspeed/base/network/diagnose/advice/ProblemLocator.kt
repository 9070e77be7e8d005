/*
 * Turns one set of aggregated diagnosis metrics into a ranked list of detected network problems.
 * locateProblems runs a fixed series of independent checks. Each check either compares one metric
 * against a pair of thresholds or reads one boolean flag. Each check that fires appends a Problem
 * carrying a type, a priority and a description that includes the measured value. The object holds
 * no mutable state, so calls do not affect one another.
 */
package com.mitator.xspeed.base.network.diagnose.advice

/**
 * 问题定位器
 * 根据各阶段汇总的诊断指标判断存在哪些网络问题
 */
object ProblemLocator {

    /** 问题优先级，声明顺序即排序顺序（HIGH 在前） */
    enum class Priority {
        HIGH,
        MEDIUM,
        LOW
    }

    /** 问题类型 */
    enum class ProblemType(val displayName: String) {
        HIGH_PACKET_LOSS("丢包率过高"),
        DNS_FAILURE("DNS解析失败"),
        TRACE_TIMEOUT("链路追踪超时"),
        HIGH_LATENCY("网络延迟过高"),
        HIGH_JITTER("网络抖动过大"),
        WEAK_SIGNAL("WiFi信号弱"),
        DNS_HIJACKING("DNS劫持"),
        ROUTER_LOOP("路由异常")
    }

    /**
     * 诊断指标
     *
     * @param packetLossRate 丢包率 (0.0 ~ 1.0)
     * @param dnsFailureRate DNS 失败率 (0.0 ~ 1.0)
     * @param avgLatency 平均延迟 (ms)
     * @param jitter 抖动 (ms)
     * @param signalStrength WiFi 信号强度 (dBm)，0 表示没有 WiFi 信号数据
     * @param firstHopsUnreachable 前几跳全部无响应
     * @param dnsHijackDetected 检测到 DNS 劫持
     * @param traceAnomalyDetected 链路追踪发现异常
     * @param dnsAvgDelay DNS 平均延迟 (ms)
     */
    data class DiagnosisMetrics(
        val packetLossRate: Float,
        val dnsFailureRate: Float,
        val avgLatency: Float,
        val jitter: Float,
        val signalStrength: Int,
        val firstHopsUnreachable: Boolean,
        val dnsHijackDetected: Boolean,
        val traceAnomalyDetected: Boolean,
        val dnsAvgDelay: Float = 0f
    ) {
        /** DNS 成功率 (0.0 ~ 1.0) */
        val dnsSuccessRate: Float
            get() = 1f - dnsFailureRate
    }

    /**
     * 定位到的问题
     *
     * @param type 问题类型
     * @param priority 优先级
     * @param description 问题描述（含具体数值）
     */
    data class Problem(
        val type: ProblemType,
        val priority: Priority,
        val description: String
    ) {
        /**
         * problemType returns the same value as type.
         */
        val problemType: ProblemType
            get() = type

        /** 简短摘要，用于结论中的问题列表 */
        val summary: String
            get() = type.displayName
    }

    /**
     * A metric must strictly exceed its threshold to be reported, and strictly exceed its severe
     * value to be raised from MEDIUM to HIGH. A value exactly equal to a threshold is therefore
     * not reported.
     */
    private const val LOSS_RATE_THRESHOLD = 0.05f
    private const val LOSS_RATE_SEVERE = 0.1f
    private const val DNS_FAILURE_THRESHOLD = 0.2f
    private const val DNS_FAILURE_SEVERE = 0.5f
    private const val LATENCY_THRESHOLD = 100f
    private const val LATENCY_SEVERE = 200f
    private const val JITTER_THRESHOLD = 20f
    private const val JITTER_SEVERE = 50f
    /**
     * Signal thresholds are negative dBm values compared with <, because a weaker signal is more
     * negative. For example, -80 is below -75 but not below -85, giving MEDIUM, while -90 gives
     * HIGH.
     */
    private const val SIGNAL_THRESHOLD = -75
    private const val SIGNAL_SEVERE = -85

    /**
     * 根据诊断指标定位问题，按优先级排序
     */
    fun locateProblems(metrics: DiagnosisMetrics): List<Problem> {
        val problems = mutableListOf<Problem>()

        // Rates are fractions and are multiplied by 100 only for the text. For example, 0.08
        // passes 0.05 but not 0.1, so the result is MEDIUM with the description 丢包率8.0%.
        if (metrics.packetLossRate > LOSS_RATE_THRESHOLD) {
            problems.add(
                Problem(
                    ProblemType.HIGH_PACKET_LOSS,
                    if (metrics.packetLossRate > LOSS_RATE_SEVERE) Priority.HIGH else Priority.MEDIUM,
                    "丢包率${"%.1f".format(metrics.packetLossRate * 100)}%"
                )
            )
        }
        // A failure rate of exactly 0.5 yields MEDIUM, because HIGH needs strictly more than 0.5.
        if (metrics.dnsFailureRate > DNS_FAILURE_THRESHOLD) {
            problems.add(
                Problem(
                    ProblemType.DNS_FAILURE,
                    if (metrics.dnsFailureRate > DNS_FAILURE_SEVERE) Priority.HIGH else Priority.MEDIUM,
                    "DNS解析失败率${"%.1f".format(metrics.dnsFailureRate * 100)}%"
                )
            )
        }
        // Each of the three flag checks adds a problem with a fixed priority and a fixed
        // description, since no measured value comes with the flag.
        if (metrics.dnsHijackDetected) {
            problems.add(Problem(ProblemType.DNS_HIJACKING, Priority.HIGH, "域名解析结果疑似被劫持"))
        }
        if (metrics.firstHopsUnreachable) {
            problems.add(Problem(ProblemType.TRACE_TIMEOUT, Priority.HIGH, "链路前几跳均无响应"))
        }
        if (metrics.traceAnomalyDetected) {
            problems.add(Problem(ProblemType.ROUTER_LOOP, Priority.MEDIUM, "链路追踪发现路由异常"))
        }
        // Latency and jitter are printed in ms without scaling. An avgLatency of 150 gives MEDIUM
        // with 平均延迟150.0ms, and 250 gives HIGH.
        if (metrics.avgLatency > LATENCY_THRESHOLD) {
            problems.add(
                Problem(
                    ProblemType.HIGH_LATENCY,
                    if (metrics.avgLatency > LATENCY_SEVERE) Priority.HIGH else Priority.MEDIUM,
                    "平均延迟${"%.1f".format(metrics.avgLatency)}ms"
                )
            )
        }
        if (metrics.jitter > JITTER_THRESHOLD) {
            problems.add(
                Problem(
                    ProblemType.HIGH_JITTER,
                    if (metrics.jitter > JITTER_SEVERE) Priority.HIGH else Priority.MEDIUM,
                    "延迟抖动${"%.1f".format(metrics.jitter)}ms"
                )
            )
        }
        // 0 dBm 表示没有 WiFi 信号数据（如移动网络），不参与判断
        if (metrics.signalStrength != 0 && metrics.signalStrength < SIGNAL_THRESHOLD) {
            problems.add(
                Problem(
                    ProblemType.WEAK_SIGNAL,
                    if (metrics.signalStrength < SIGNAL_SEVERE) Priority.HIGH else Priority.MEDIUM,
                    "WiFi信号强度${metrics.signalStrength}dBm"
                )
            )
        }
        // When no check fires, this returns an empty list. sortedBy is stable, so problems of
        // equal priority keep the order in which the checks ran; for example, a MEDIUM packet loss
        // stays ahead of a MEDIUM latency.
        return problems.sortedBy { it.priority.ordinal }
    }
}
