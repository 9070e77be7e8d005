/*
 * Renders a card with one DnsResultItem per DNS lookup result in the shared test state, in list
 * order and 8dp apart.
 */
package com.mitator.xspeed.base.network.diagnose.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * DNS解析结果项
 * 包含所有DNS解析测试的结果展示
 */
@Composable
fun LazyItemScope.DnsResultsItem(uiState: MutableState<TestUiState>) {
    ResultCard("DNS解析结果") {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // 逐条展示DNS解析结果
            for (dnsResult in uiState.value.dnsResults) {
                // Every row gets the whole IP location map to label its own addresses. An empty
                // result list leaves the card with no rows.
                DnsResultItem(dnsResult, uiState.value.ipLocationMap)
            }
        }
    }
}
