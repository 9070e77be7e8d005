/*
 * Holds the tokens, their lifetime, two user ids and the login server; only expires_in cannot be
 * null.
 */
package com.mitator.xspeed.data.login.api

data class WXUserCheckTicket(
    var access_token: String?,
    var expires_in: Int,
    var refresh_token: String?,
    var openid: String?,
    var unionid: String?,
    // 登录的服务器
    var login_router: String?,
)
