/*
 * Jackson-mapped record of one message's traffic, binding JSON keys such as tx and rx to the
 * transmit and receive properties.
 */
package com.tencent.xriver.events

import com.fasterxml.jackson.annotation.JsonProperty

data class MsgTransTrafficEvent(
  @JsonProperty("msg_id") val id: String,
  @JsonProperty("msg_src") val src: String,
  @JsonProperty("indentation") val indentation: String,
  @JsonProperty("tx") val transmit: Long,
  @JsonProperty("rx") val receive: Long,
)
