/*
 * Events for the mode picker: show or hide the sheet, or switch to a given accelerate mode.
 */
package com.mitator.xspeed.base.tab.acc.xriver.mode

import com.mitator.xspeed.base.acc.core.accmode.xriver.AccelerateMode
import com.mitator.xspeed.mvi.ViewEvent

sealed class AccelerateModeEvent : ViewEvent {
    data object Hide: AccelerateModeEvent()
    data object Show: AccelerateModeEvent()
    data class SwitchMode(val mode: AccelerateMode): AccelerateModeEvent()
}
