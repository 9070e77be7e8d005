/*
 * Empty marker interfaces: implementers inherit no members or behavior.
 */
package com.mitator.xspeed.base.tab.mine

/**
 * 我的页面MVI约定：页面状态和一次性效果的标记接口
 */
interface Contract {
    interface BaseState

    interface BaseEffect
}
