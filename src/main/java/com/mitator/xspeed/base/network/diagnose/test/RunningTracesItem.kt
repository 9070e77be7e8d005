/*
 * Shows TraceRoute runs that are still in progress in a result card, with one pair of lines per
 * domain. It holds a plain map instead of MutableState, so it shows new hops only when it is
 * rebuilt with a new map.
 */
package com.mitator.xspeed.base.network.diagnose.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.AppColors

/**
 * 进行中的TraceRoute Item
 */
class RunningTracesItem(
    private val runningTraces: Map<String, List<com.mitator.xspeed.base.network.diagnose.traceping.TraceHopResult>>
) {
    @Composable
    fun LazyItemScope.Content() {
        ResultCard(title = "TraceRoute进行中") {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Rows follow the map's iteration order, and an empty map adds no rows.
                runningTraces.forEach { (domain, hops) ->
                    Text(
                        text = "$domain: ${hops.size} 跳",
                        color = AppColors.textColor(),
                        fontSize = 14.sp
                    )
                    Text(
                        text = hops.joinToString(" → ") { it.ip },
                        color = AppColors.textColor(),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
