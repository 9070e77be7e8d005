package unnamed

/**
 * 路由追踪结论：内网段与外网段各自的延迟统计
 */
class TraceConclusion(
    val intranet: DelaySummary,
    val extranet: DelaySummary
)
