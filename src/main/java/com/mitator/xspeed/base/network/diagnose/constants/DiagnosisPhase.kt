/*
 * Lists the diagnosis phases, each with the display text and icon resource it carries.
 * DiagnosisMode also builds its phase lists from entries in this order, so reordering the entries
 * changes the phase order of both modes.
 */
package com.mitator.xspeed.base.network.diagnose.constants

import androidx.annotation.DrawableRes
import unnamed.R

/**
 * 诊断阶段
 * 声明顺序即页面上节点的顺序
 *
 * @param title 分类卡片标题
 * @param label 节点上方的短标签
 * @param description 节点下方的说明
 * @param nodeRes 节点图标
 */
enum class DiagnosisPhase(
    val title: String,
    val label: String,
    val description: String,
    @DrawableRes val nodeRes: Int
) {
    NETWORK_INFO("网络信息", "网络", "网络类型", R.drawable.ic_diagnosis_signal),
    DNS("DNS域名解析", "DNS", "域名解析", R.mipmap.ic_tab_dns_white),
    ROUTER("路由器分析", "路由器", "网关连通", R.drawable.ic_diagnosis_router),
    TRACE_PING("Trace&Ping分析", "链路", "Trace&Ping", R.drawable.ic_speed_on),
    DATA("数据可达性分析", "游戏服", "数据可达", R.drawable.ic_diagnosis_gamepad),
    STABILITY_SCORE("网络稳定性评分", "评分", "稳定性", R.drawable.ic_diagnosis_check)
}
