/*
 * Lists the login kinds; UserInfo uses NONE as its default.
 */
package com.tencent.xriver.data.user

enum class LoginType {
    NONE,
    WECHAT,
    QQ,
}
