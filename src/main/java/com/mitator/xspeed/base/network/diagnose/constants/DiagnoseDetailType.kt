package com.mitator.xspeed.base.network.diagnose.constants

/**
 * 诊断详情类型
 */
enum class DiagnoseDetailType {
    /**
     * NONE is the value for items without a detail view.
     */
    NONE,           // 无
    PING,           // 网络延迟详情
    PING_LINE,      // Ping线路详情
    TRACE,          // 链路追踪详情
    CHANNEL_CHART,  // 传输速率折线图
    DNS_DETAIL      // DNS 详情
}
