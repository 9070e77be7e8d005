/*
 * A string callback that ignores its argument and does nothing.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

// 创建一个空的回调
private object EmptyStringCallback : (String) -> Unit {
    override fun invoke(s: String) {
        // 空实现
    }
}
