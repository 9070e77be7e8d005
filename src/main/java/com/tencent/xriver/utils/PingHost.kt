/*
 * Describes one ping target bound from JSON through Jackson, with each property read from its
 * snake_case key.
 */
package com.tencent.xriver.utils

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The key id fills hostId; destHost and destPort default to an empty string and zero in Kotlin
 * calls.
 */
data class PingHost constructor(
    @JsonProperty("host") val host: String,
    @JsonProperty("port") val port: Int,
    @JsonProperty("id") val hostId: Int,
    @JsonProperty("protocol") val protocol: String,
    @JsonProperty("dest_host") val destHost: String = "",
    @JsonProperty("dest_port") val destPort: Int = 0,
    @JsonProperty("user_data") val userData: String
)
