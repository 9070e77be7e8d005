/*
 * Holds one lazily created LiveData for the download acceleration switch; getSwitchEnable returns
 * that same instance on every call.
 */
package com.mitator.xspeed.base.acc.core.routerdownloadacc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object RouterDownloadAccSwitchViewModel : ViewModel() {
    // 定义一个LiveData变量用于保存下载加速开关
    private val switchEnableLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun getSwitchEnable(): MutableLiveData<Boolean> {
        return switchEnableLiveData
    }
}
