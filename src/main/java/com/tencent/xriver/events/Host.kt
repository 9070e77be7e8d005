/*
 * Describes one server endpoint with its address, an id, user data and its ping results, read by
 * Jackson from keys such as user_data.
 */
package com.tencent.xriver.events

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * pings holds a list of values and ping a single one.
 */
data class Host(
    @JsonProperty("id")
    val id: Int,

    @JsonProperty("host")
    val host: String,

    @JsonProperty("port")
    val port: Int,

    @JsonProperty("user_data")
    val userData: String,

    @JsonProperty("pings")
    val pings: List<Int>,

    @JsonProperty("ping")
    val ping: Int,
)
