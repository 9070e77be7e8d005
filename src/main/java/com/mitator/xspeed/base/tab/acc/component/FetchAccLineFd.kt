package com.mitator.xspeed.base.tab.acc.component

import com.talrolor.mnanetcomm.wrapper.NetComm

/**
 * 调用 NetComm 获取 FD
 */
internal suspend fun fetchAccLineFd(): Int {
    // Callers treat a result of zero or less as no usable FD.
    return NetComm.getFd(500)
}
