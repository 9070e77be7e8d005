package com.mitator.xspeed.base.network.diagnose.udp

import unnamed.LossRateReport

/** 诊断事件 */
sealed class DiagnoseEvent {
    /** 延迟回调 */
    data class OnDelay(
        val seq: Int,
        val type: Int,
        val delay: Int,
        val sendCount: Int
    ) : DiagnoseEvent()

    /** 测试完成 */
    data class Completed(val result: LossRateReport) : DiagnoseEvent()

    /** 测试进行中 */
    data class Testing(val message: String) : DiagnoseEvent()

    /** 测试失败 */
    data class Failed(val errorCode: Int, val message: String) : DiagnoseEvent()
}
