package unnamed

/**
 * PingGateway 网络结论数据
 */
data class PingGatewayConclusion(
    val shortConclusion: String,      // 简短结论
    val avgDelayDesc: String,   // 平均延迟描述
    val highDelayDesc: String,  // 高延迟描述
    val dropDesc: String        // 掉线描述
)
