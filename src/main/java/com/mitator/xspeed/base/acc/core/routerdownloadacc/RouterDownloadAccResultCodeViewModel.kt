/*
 * Holds one shared LiveData for the router download result code; GetDownloadInfo posts to it and
 * observers read that same instance.
 */
package com.mitator.xspeed.base.acc.core.routerdownloadacc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object RouterDownloadAccResultCodeViewModel : ViewModel() {
    // 定义一个可修改的LiveData用于存储结果码
    private val resultCodeLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    fun getResultCode(): MutableLiveData<Int> {
        return resultCodeLiveData
    }
}
