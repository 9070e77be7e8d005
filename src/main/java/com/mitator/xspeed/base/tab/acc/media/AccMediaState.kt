/*
 * Holds one immutable snapshot of the acceleration screen's UI state: the app id, the selected
 * line, the per-key media lists, acceleration status, progress and error, three network figures, a
 * guide flag and the installed apps. The companion builds the starting snapshot, and later states
 * are meant to be derived from it as copies.
 */
package com.mitator.xspeed.base.tab.acc.media

import com.mitator.xspeed.base.acc.manager.AccStatusManager
import unnamed.AccCountryLineInfo
import unnamed.AccMediaInfo
import unnamed.NetworkManager
import unnamed.UiState

/**
 * As a data class, equals and copy work field by field, so changing any one value yields a
 * distinct state.
 */
data class AccMediaState(
    val appId: String,
    val selectAccClbInfo: AccCountryLineInfo?,
    val allAccMediaInfo: HashMap<String, List<AccMediaInfo>>?,
    val isAcc: Boolean,
    val accProgress: Float,
    val accErrorCode: Int?,
    val accState: AccStatusManager.AccState,
    val networkLag: Int,
    val networkReduced: Int,
    val networkStability: Int,
    val showGuide: Boolean,
    val installedApps: List<AccMediaInfo>,
) : UiState {
    companion object {
        // Initial Empty State
        fun createDefault(): AccMediaState =
            AccMediaState(
                appId = "210000001",
                selectAccClbInfo = null,
                allAccMediaInfo = null,
                isAcc = NetworkManager.isConnected(),
                accProgress = 0f,
                accErrorCode = null,
                accState = AccStatusManager.AccState.ACC_STOPPED,
                networkLag = -1,
                networkReduced = -1,
                networkStability = -1,
                showGuide = false,
                installedApps = emptyList(),
            )
    }
}
