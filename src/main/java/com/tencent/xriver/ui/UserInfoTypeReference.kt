/*
 * Gives Jackson the UserInfo type when restoreUserInfo reads the saved JSON.
 */
package com.tencent.xriver.ui

import com.fasterxml.jackson.core.type.TypeReference
import com.tencent.xriver.data.user.UserInfo

internal class UserInfoTypeReference : TypeReference<UserInfo>()
