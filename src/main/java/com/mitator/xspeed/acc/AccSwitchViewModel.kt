/*
 * Holds three process-wide LiveData channels in a singleton: the game chosen for switching, a mode
 * flag and a clear-history flag. Each is created lazily on the first read of its public getter.
 */
package com.mitator.xspeed.acc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.GameDisplayInfo

object AccSwitchViewModel : ViewModel() {
    // 准备切换的加速游戏
    private val gameSwitchLazy = lazy { MutableLiveData<GameDisplayInfo>() }
    /**
     * Reading value initializes the lazy once, so every access returns the same instance.
     */
    private val getGameSwitchLiveData get() = gameSwitchLazy.value

    // 切换到的模式
    private val modeSwitchLazy = lazy { MutableLiveData<Boolean>() }
    private val getModeSwitchLiveData get() = modeSwitchLazy.value

    // 清除历史游戏
    private val clearHistoryLazy = lazy { MutableLiveData<Boolean>() }
    private val getClearHistoryLiveData get() = clearHistoryLazy.value

    val gameSwitchData get() = getGameSwitchLiveData
    val modeSwitchData get() = getModeSwitchLiveData

    val clearHistoryData get()  = getClearHistoryLiveData
}
