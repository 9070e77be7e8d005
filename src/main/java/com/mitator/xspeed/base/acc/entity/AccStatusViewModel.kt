package com.mitator.xspeed.base.acc.entity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitator.xspeed.base.acc.manager.AccStatusManager

/**
 * As an object this is one shared instance for the whole process, so every observer reads and
 * writes the same values.
 */
object AccStatusViewModel : ViewModel() {
    private val accAction: MutableLiveData<AccStatus> by lazy { MutableLiveData<AccStatus>() }
    private val progress: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    private val accState: MutableLiveData<AccStatusManager.AccState> by lazy { MutableLiveData<AccStatusManager.AccState>() }
    private val downloadSpeed: MutableLiveData<DownloadSpeed> by lazy { MutableLiveData<DownloadSpeed>() }
    private val networkDelay: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val hotSwitchStatus by lazy { MutableLiveData<Boolean>() } // 节点热切换状态的value
    private val switch2FlowSavingMode by lazy { MutableLiveData<Boolean>() }  // 切换到省流模式的value

    /**
     * These are exposed as MutableLiveData, so any caller can post new values. The backing fields
     * are created lazily on first access.
     */
    val accActionLiveData: MutableLiveData<AccStatus>
        get() = accAction
    val progressLiveData: MutableLiveData<Int>
        get() = progress
    val accStateLiveData: MutableLiveData<AccStatusManager.AccState>
        get() = accState
    val downloadSpeedLiveData: MutableLiveData<DownloadSpeed>
        get() = downloadSpeed
    val networkDelayLiveData: MutableLiveData<String>
        get() = networkDelay
    val hotSwitchStatusLiveData: MutableLiveData<Boolean>
        get() = hotSwitchStatus
    val switch2FlowSavingModeLiveData: MutableLiveData<Boolean>
        get() = switch2FlowSavingMode
}
