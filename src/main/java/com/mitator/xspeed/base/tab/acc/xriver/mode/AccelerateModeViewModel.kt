/*
 * Turns picker events into state changes and AccelerateModeManager calls. start collects the
 * manager's replaying flow, so the saved mode reaches state.selectedMode right away and every
 * later selectMode call updates the highlight.
 */
package com.mitator.xspeed.base.tab.acc.xriver.mode

import androidx.lifecycle.viewModelScope
import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.mvi.BaseViewModel
import kotlinx.coroutines.launch
import unnamed.ReportSender
import unnamed.StableBase

class AccelerateModeViewModel : BaseViewModel<AccelerateModeEvent, AccelerateModeState, StableBase>() {

    override fun setInitialState() = AccelerateModeState.defaultState()

    fun start() {
        viewModelScope.launch {
            AccelerateModeManager.selectedModeFlow.collect { mode ->
                setState {
                    copy(selectedMode = mode)
                }
            }
        }
    }

    override suspend fun handleEventsWithinScope(event: AccelerateModeEvent): Int {
        when (event) {
            is AccelerateModeEvent.Show -> {
                setState {
                    copy(isShow = true)
                }
            }
            is AccelerateModeEvent.Hide -> {
                setState {
                    copy(isShow = false)
                }
                // Closing also writes the displayed mode back through the manager, re-emitting and
                // re-persisting it even when nothing changed.
                AccelerateModeManager.selectMode(uiState.value.selectedMode)
            }

            is AccelerateModeEvent.SwitchMode -> {
                // The sheet stays open here; in this class only the start collector changes
                // selectedMode, once the manager emits. The report tag is picked per mode, e.g.
                // MEDIA_CN sends "tab_cn_video" with "-1000".
                AccelerateModeManager.selectMode(event.mode)
                ReportSender.reportMessage(when(event.mode){
                    AccelerateMode.GAME_CN -> "tab_cn_game"
                    AccelerateMode.GAME_GLOBAL -> "tab_global_game"
                    AccelerateMode.MEDIA_CN -> "tab_cn_video"
                    AccelerateMode.MEDIA_GLOBAL -> "tab_global_video"
                }, "-1000")
            }
        }
        return 0
    }

    override suspend fun reportEventWithinScope(
        event: AccelerateModeEvent,
        errCode: Int,
        useTimeMills: Long,
    ) {

    }
}
