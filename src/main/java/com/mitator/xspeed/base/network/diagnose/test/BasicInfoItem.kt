/*
 * Renders a card of SIM, carrier, roaming and client-address facts from the shared test state, as
 * one item of a lazy list. Every row reads uiState.value directly, so a new state value recomposes
 * the card. Each row checks its cases in the same order. A present value wins. If the value is
 * missing and the status is TestStatus.Done, the row shows "获取中...". Any other status gives "未获取".
 */
package com.mitator.xspeed.base.network.diagnose.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import unnamed.AppColors

/**
 * 基础信息项
 */
@Composable
fun LazyItemScope.BasicInfoItem(uiState: MutableState<TestUiState>) {
    ResultCard("基础信息") {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // SIM运营商代码
            ResultRow(
                "SIM运营商代码", when {
                uiState.value.simOperator.isNotEmpty() -> uiState.value.simOperator
                uiState.value.status is TestStatus.Done -> "获取中..."
                else -> "未获取"
            }
            )


            // 识别运营商
            ResultRow("识别运营商", when {
                // Name and ID are shown together only when a name exists, so name "A" with ID 2
                // gives "A (ID: 2)". With no name, a negative ID counts as missing.
                uiState.value.operatorName.isNotEmpty() -> "${uiState.value.operatorName} (ID: ${uiState.value.operatorId})"
                uiState.value.operatorId >= 0 -> "ID: ${uiState.value.operatorId}"
                uiState.value.status is TestStatus.Done -> "获取中..."
                else -> "未获取"
            })

            // 网络运营商代码
            ResultRow(
                "网络运营商代码", when {
                uiState.value.networkOperator.isNotEmpty() -> uiState.value.networkOperator
                uiState.value.status is TestStatus.Done -> "获取中..."
                else -> "未获取"
            }
            )

            // 网络运营商名称
            ResultRow("网络运营商名称", when {
                uiState.value.networkOperatorName.isNotEmpty() -> uiState.value.networkOperatorName
                uiState.value.status is TestStatus.Done -> "获取中..."
                else -> "未获取"
            })

            // 网络国家代码
            ResultRow(
                "网络国家代码", when {
                // The ISO code is upper-cased for display, so "cn" shows as "CN".
                uiState.value.networkCountryIso.isNotEmpty() -> uiState.value.networkCountryIso.uppercase()
                uiState.value.status is TestStatus.Done -> "获取中..."
                else -> "未获取"
            }
            )

            // 是否漫游
            ResultRow("是否漫游", when {
                // A Boolean has no empty state, so this row depends on the network operator code
                // being present. The colour comes from isNetworkRoaming alone: warning when
                // roaming, success otherwise, even while fallback text shows.
                uiState.value.networkOperator.isNotEmpty() -> if (uiState.value.isNetworkRoaming) "是" else "否"
                uiState.value.status is TestStatus.Done -> "获取中..."
                else -> "未获取"
            }, valueColor = if (uiState.value.isNetworkRoaming) AppColors.warning else AppColors.success)

            // 客户端IP
            ResultRow("客户端IP", when {
                uiState.value.clientIp.isNotEmpty() -> {
                    // The location is looked up by the IP string itself. A missing or empty entry
                    // leaves the bare IP, and a found one is appended in parentheses.
                    val ipLocation = uiState.value.ipLocationMap[uiState.value.clientIp]
                    if (!ipLocation.isNullOrEmpty()) {
                        "${uiState.value.clientIp}($ipLocation)"
                    } else {
                        uiState.value.clientIp
                    }
                }

                uiState.value.status is TestStatus.Done -> "获取中..."
                else -> "未获取"
            })
        }
    }
}
