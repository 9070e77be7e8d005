/*
 * Keeps the chosen accelerate mode in a replaying shared flow and persists it as an int in
 * CloudPrefs. The flow is seeded from the stored value. When that value is not among the offered
 * modes, it falls back to the first offered mode. selectMode emits and stores together, and
 * isModeAvailable judges each mode from connectivity and AccelerateManager state.
 */
package com.mitator.xspeed.base.tab.acc.xriver.mode

import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import kotlinx.coroutines.flow.MutableSharedFlow
import unnamed.KeyValueStore as CloudPrefs
import unnamed.NetworkManager

object AccelerateModeManager {
    private const val KEY_MODE = "AccelerateMode"

    /**
     * replay = 1 hands the current mode to any later collector at once, and the seed emission
     * cannot be lost because nothing is subscribed yet.
     */
    private val _selectedMode: MutableSharedFlow<AccelerateMode> by lazy {
        MutableSharedFlow<AccelerateMode>(replay = 1).apply {
            val mode = loadSavedMode()
            val list = modes
            // 已保存的模式不在可选列表中时，回退到第一个并记录
            tryEmit(if (list.contains(mode)) mode else {
                // Throws if modes is empty; the fallback is also written back so the next load
                // agrees with the flow.
                val defaultMode = list.first()
                CloudPrefs.putInt(KEY_MODE, defaultMode.modeId)
                defaultMode
            })
        }
    }

    private fun modeFromCode(value: Int): AccelerateMode {
        return when (value) {
            1 -> AccelerateMode.GAME_GLOBAL
            2 -> AccelerateMode.GAME_CN
            3 -> AccelerateMode.MEDIA_GLOBAL
            4 -> AccelerateMode.MEDIA_CN
            else -> AccelerateMode.GAME_GLOBAL
        }
    }

    private fun loadSavedMode(): AccelerateMode {
        // With nothing stored, the default code 4 gives MEDIA_CN; any code outside 1 to 4 gives
        // GAME_GLOBAL.
        val value = CloudPrefs.getInt(KEY_MODE, 4)
        return modeFromCode(value)
    }

    val modes: List<AccelerateMode> get() = AccelerateMode.getAllModes()

    /**
     * Reading _selectedMode here runs its lazy initializer, so the load and any fallback write
     * happen as soon as this object is first used.
     */
    val selectedModeFlow: MutableSharedFlow<AccelerateMode> = _selectedMode

    val selectedMode: AccelerateMode get() {
        return _selectedMode.replayCache.firstOrNull()?: loadSavedMode()
    }

    fun isModeAvailable(mode: AccelerateMode): Boolean {
        // Every branch needs a network connection, and for the game modes a null current app info
        // counts as unavailable.
        return when (mode) {
            AccelerateMode.GAME_GLOBAL -> {
                NetworkManager.isConnected() && !AccelerateManager.isVideoAcc()
                        && AccelerateManager.getCurrentAccAppInfo()?.isStatusTrial() == true
            }
            AccelerateMode.GAME_CN -> {
                NetworkManager.isConnected() && !AccelerateManager.isVideoAcc()
                        && AccelerateManager.getCurrentAccAppInfo()?.isStatusNormal() == true
            }
            AccelerateMode.MEDIA_GLOBAL -> {
                NetworkManager.isConnected() && AccelerateManager.isIntlMediaAcc()
            }
            AccelerateMode.MEDIA_CN -> {
                NetworkManager.isConnected() && AccelerateManager.isMediaAcc()
            }
        }
    }

    /**
     * 选择加速方式：本地状态记录
     */
    fun selectMode(mode: AccelerateMode) {
        _selectedMode.tryEmit(mode)
        CloudPrefs.putInt(KEY_MODE, mode.modeId)
    }
}
