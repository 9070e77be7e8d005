/*
 * Holds one immutable snapshot of the acceleration page as a UiState: the current and past game
 * entries, acceleration progress and state, failure text and error code, three network figures,
 * the chosen line, the mode, the operator set ids and an alert flag.
 */
package com.mitator.xspeed.base.tab.acc.game

import com.mitator.xspeed.base.acc.manager.AccStatusManager.AccState
import unnamed.AccCountryLineInfo
import unnamed.AccModeSwitcher
import unnamed.GameDisplayInfo
import unnamed.UiState

/**
 * 类描述：加速页主页面状态
 *
 */
data class AccGameState(
    val currentGameInfo: GameDisplayInfo?,
    val historyGameList: List<GameDisplayInfo>,
    // 加速进度值
    val accProgress: Float,
    val onAcc: Boolean,
    val accState: AccState,
    val startAccFailedMessage: String,
    val accErrorCode: Int?,
    val accErrorMessage: String,
    // 网络延迟
    val networkLag: Int,
    // 延迟降低
    val networkReduced: Int,
    // 网络稳定性
    val networkStability: Int,
    val selectAccClbInfo: AccCountryLineInfo?,
    val accMode: Int,
    val wifiOperatorSetId: Int,
    val mobileOperatorSetId: Int,
    val showAlertTips: Boolean
) : UiState {
    companion object {
        /**
         * Baseline snapshot: no game, empty history, progress 0, ACC_STOPPED, null error code, -1
         * for the network figures and both operator ids, and the mode taken from AccModeSwitcher.
         */
        fun default() = AccGameState(
            null,
            emptyList(),
            0f,
            false,
            AccState.ACC_STOPPED,
            "",
            null,
            "",
            -1,
            -1,
            -1,
            null,
            AccModeSwitcher.defaultAccMode(),
            -1,
            -1,
            false
        )
    }
}
