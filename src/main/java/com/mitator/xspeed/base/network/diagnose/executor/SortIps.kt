package com.mitator.xspeed.base.network.diagnose.executor

/**
 * 按每段左侧补零到三位后的结果对IP地址列表排序
 */
fun List<String>.sortIps(): List<String> {
    return this.sortedBy { ip ->
        ip.split(".").joinToString("") { it.padStart(3, '0') }
    }
}
