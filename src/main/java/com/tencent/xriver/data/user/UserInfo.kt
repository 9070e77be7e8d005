/*
 * Holds the user's login state, login kind, profile and token details, mapped by Jackson to and
 * from JSON under the keys in the annotations.
 */
package com.tencent.xriver.data.user

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only bIsLogin (false) and loginType (NONE) have defaults; the other seven nullable fields have
 * none, so a direct constructor call must pass each of them, even if only as null.
 */
data class UserInfo(

    /**
     * 是否已经登录
     */
    @JsonProperty("bIsLogin")
    var bIsLogin: Boolean = false,

    /**
     * 登录类别
     */
    @JsonProperty("loginType")
    var loginType: LoginType = LoginType.NONE,

    /**
     * 用户昵称
     */
    @JsonProperty("strNickName")
    var strNickName: String?,

    /**
     * 用户openId
     */
    @JsonProperty("strOpenId")
    var strOpenId: String?,

    /**
     * 用户token
     */
    @JsonProperty("strToken")
    var strToken: String?,

    /**
     * 用户头像URL地址
     */
    @JsonProperty("strHeadImgUrl")
    var strHeadImgUrl: String?,

    @JsonProperty("refreshToken")
    var refreshToken: String?,

    @JsonProperty("expiresIn")
    var expiresIn: Int?,

    /**
     * Create Time
     */
    @JsonProperty("tokenCreateTime")
    var tokenCreateTime: Long?,
)
