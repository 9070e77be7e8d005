/*
 * Effect values: either a dialog pairing the current and new game info, or a named route launch
 * with string parameters.
 */
package com.mitator.xspeed.base.tab.acc.game

import unnamed.Contract
import unnamed.GameDisplayInfo

sealed class AccGameEffect : Contract {
    data class ShowChangeAccDialog(val current: GameDisplayInfo, val newGameApp: GameDisplayInfo) : AccGameEffect()
    data class LaunchRoute(val name: String, val params: Map<String, String>) : AccGameEffect()
}
