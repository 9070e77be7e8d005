/*
 * Holds a message's msg_id, msg_src and indentation, which Jackson binds to the properties id, src
 * and indentation.
 */
package com.tencent.xriver.events

import com.fasterxml.jackson.annotation.JsonProperty

data class MsgTransLocalConnectorReadyEvent(
    @JsonProperty("msg_id")
    val id: String,

    @JsonProperty("msg_src")
    val src: String,

    @JsonProperty("indentation")
    val indentation: String,
)
