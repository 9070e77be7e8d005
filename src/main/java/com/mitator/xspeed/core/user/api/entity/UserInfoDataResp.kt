/*
 * Holds a user's profile data; every field but sex may be null, and sex defaults to 0.
 */
package com.mitator.xspeed.core.user.api.entity

data class UserInfoDataResp(
    // 用户昵称
    public var nickname: String?,
    // 用户头像地址
    public var headimgurl: String?,
    // 登录的服务器
    public var login_router: String?,
    // 用户性别
    public var sex: Int = 0,

    public var userid: String?,
)
