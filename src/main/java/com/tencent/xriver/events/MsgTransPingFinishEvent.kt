/*
 * Holds a message with the same id, source and indentation fields as the connector-ready event,
 * plus network and listener type codes, user data and a list of Host entries.
 */
package com.tencent.xriver.events

import com.fasterxml.jackson.annotation.JsonProperty

data class MsgTransPingFinishEvent(
    @JsonProperty("msg_id")
    val id: String,

    @JsonProperty("msg_src")
    val src: String,

    @JsonProperty("indentation")
    val indentation: String,

    @JsonProperty("network_type")
    val networkType: Int,

    @JsonProperty("listener_type")
    val listenerType: Int,

    @JsonProperty("user_data")
    val userData: String,

    @JsonProperty("hosts")
    val hosts: List<Host>
)
