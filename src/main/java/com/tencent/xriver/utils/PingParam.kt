/*
 * Groups the settings of one ping request and its PingHost targets, all bound from snake_case JSON
 * keys through Jackson.
 */
package com.tencent.xriver.utils

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The key ping_cnt fills pingCount, and no property here has a default.
 */
data class PingParam constructor(
    @JsonProperty("listener_type") val listenerType: Int,
    @JsonProperty("network_type") val networkType: Int,
    @JsonProperty("timeout") val timeout: Int,
    @JsonProperty("user_data") val userData: String,
    @JsonProperty("ping_cnt") val pingCount: Int,
    @JsonProperty("hosts") val hosts: List<PingHost>
)
