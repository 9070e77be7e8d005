/*
 * Carries one ticket string, which defaults to empty if none is passed.
 */
package com.mitator.xspeed.data.login.api

data class WXQrcodeResponse(
    val wx_sdk_ticket: String = "",
)
