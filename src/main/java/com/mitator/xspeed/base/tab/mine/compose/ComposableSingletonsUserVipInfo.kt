/*
 * Shared composable lambda that fills a FlowRow with VIP privilege tags, each pairing a string
 * resource with a drawable resource. It is a top-level value, so the same lambda instance is
 * reused wherever it is passed as FlowRow content.
 */
package com.mitator.xspeed.base.tab.mine.compose

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import com.mitator.xspeed.base.tab.mine.R

/**
 * vip特权列表内容
 */
@OptIn(ExperimentalLayoutApi::class)
internal val vipPrivilegeContent: @Composable FlowRowScope.() -> Unit = {
    for (pair in listOf(
        Pair(R.string.vip_privilege_acc_esport, R.drawable.vip_tag_acc_esport),
        Pair(R.string.vip_privilege_dual_network, R.drawable.vip_tag_dual_network),
        Pair(R.string.vip_privilege_vip_line, R.drawable.vip_tag_vip_line),
        Pair(R.string.vip_privilege_speed_diagnose, R.drawable.vip_tag_speed_diagnose),
        Pair(R.string.vip_privilege_bandwidth_test, R.drawable.vip_tag_bandwidth_test),
        Pair(R.string.vip_privilege_router_test, R.drawable.vip_tag_router_test),
        Pair(R.string.vip_privilege_router_trace, R.drawable.vip_tag_router_trace)
    )) {
        // pair.first is the string id and pair.second is the drawable id. List order sets the
        // order in which the seven items flow into rows.
        UserVipPrivilegeInfoItemNew(pair.first, pair.second)
    }
}
