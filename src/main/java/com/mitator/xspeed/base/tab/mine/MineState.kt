/*
 * Immutable snapshot of the user state for the mine screen: login flags, profile display fields,
 * level and score figures, and VIP plan data. Being a data class, it is updated by copying with
 * changed fields, and empty() supplies the logged-out starting value.
 */
package com.mitator.xspeed.base.tab.mine

import com.mitator.xspeed.data.user.UserInfo
import com.mitator.xspeed.data.user.vip.VipInfo
import com.mitator.xspeed.data.user.vip.VipItem

/**
 * Only isVipListLoaded has a default (false), so every other field must be passed when
 * constructing.
 */
data class MineState(
    /**
     * 是否已登录
     */
    val isLogin: Boolean,
    /**
     * 是否是游客登录
     */
    val isGuestLogin: Boolean,
    /**
     * 用户信息
     */
    val userInfo: UserInfo,
    /**
     * 用户名
     */
    val userName: String,
    /**
     * 头像
     */
    val userAvatarUrl: String,
    /**
     * 头像框
     */
    val userAvatarFrame: String,
    /**
     * 会员等级
     */
    val userLevel: Int,
    /**
     * 账号积分
     */
    val currentScore: Int,
    /**
     * 距离下一级需要积分
     */
    val nextLevelScore: Int,
    /**
     * vip套餐列表
     */
    val vipList: List<VipItem>,
    /**
     * vip信息
     */
    val vipInfo: VipInfo?,
    /**
     * vip套餐列表是否已加载
     */
    val isVipListLoaded: Boolean = false
): Contract.BaseState {
    companion object {
        /**
         * 空状态
         */
        fun empty(): MineState {
            // All numbers are zero, strings are empty, vipInfo is null and vipList is empty, while
            // isVipListLoaded falls back to false. A fresh UserInfo() is built on each call.
            return MineState(
                isLogin = false,
                isGuestLogin = false,
                userInfo = UserInfo(),
                userName = "",
                userAvatarUrl = "",
                userAvatarFrame = "",
                userLevel = 0,
                currentScore = 0,
                nextLevelScore = 0,
                vipList = emptyList(),
                vipInfo = null
            )
        }
    }
}
