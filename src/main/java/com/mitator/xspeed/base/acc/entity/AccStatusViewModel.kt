/*
 * Holds the acceleration UI state in one process-wide object. Each stream is a single
 * MutableLiveData created once with the object, and every accessor below returns that same
 * instance. Writers and observers anywhere in the app therefore share status, progress, state,
 * speed, delay and the two mode flags.
 */
package com.mitator.xspeed.base.acc.entity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import unnamed.AccStatus
import unnamed.DownloadEntity as DownloadSpeed

object AccStatusViewModel : ViewModel() {
    @JvmField val accAction: MutableLiveData<AccStatus> = MutableLiveData()
    @JvmField val progress: MutableLiveData<Int> = MutableLiveData()
    @JvmField val accState: MutableLiveData<AccStatusManager.AccState> = MutableLiveData()
    @JvmField val downloadSpeed: MutableLiveData<DownloadSpeed> = MutableLiveData()
    @JvmField val networkDelay: MutableLiveData<String> = MutableLiveData()
    @JvmField val hotSwitchStatus = MutableLiveData<Boolean>() // 节点热切换状态的value
    @JvmField val switch2FlowSavingMode = MutableLiveData<Boolean>()  // 切换到省流模式的value

    /**
     * These are exposed as MutableLiveData, so any caller can post new values. The backing fields
     * are created with the object.
     */
    val accActionLiveData: MutableLiveData<AccStatus>
        get() = accAction
    fun getProgressLiveData(): MutableLiveData<Int> = progress
    fun getAccStateLiveData(): MutableLiveData<AccStatusManager.AccState> = accState
    val downloadSpeedLiveData: MutableLiveData<DownloadSpeed>
        get() = downloadSpeed
    fun getNetworkDelayLiveData(): MutableLiveData<String> = networkDelay
    val hotSwitchStatusLiveData: MutableLiveData<Boolean>
        get() = hotSwitchStatus
    val switch2FlowSavingModeLiveData: MutableLiveData<Boolean>
        get() = switch2FlowSavingMode

    /**
     * This points at the object itself, so Java code can reach the singleton through this field or
     * getInstance() as well as INSTANCE.
     */
    @JvmField
    val instance: AccStatusViewModel = this

    fun getInstance(): AccStatusViewModel = this

    /**
     * This returns the same LiveData as getAccStateLiveData, so both names observe one stream.
     */
    fun getAccState(): MutableLiveData<AccStatusManager.AccState> = accState

    fun getSwitch2FlowSavingMode(): MutableLiveData<Boolean> = switch2FlowSavingMode
}
