/*
 * Sealed one-off effects: an idle placeholder, a page launch by router name with string
 * parameters, or a toast.
 */
package com.mitator.xspeed.base.tab.mine

sealed class MineEffect: Contract.BaseEffect {
    /**
     * 空闲状态
     */
    object Idle: MineEffect()

    /**
     * 跳转页面
     */
    data class LaunchPage(val routerName: String, val params: Map<String, String>): MineEffect()

    /**
     * 显示Toast
     */
    data class ShowToast(val text: String): MineEffect()
}
