/*
 * Passes the clb line list and its settings to GameDiagnoseClbLineContent, swapping the caller's
 * optional close callback for one that first sets the shared shown flag to false and then notifies
 * the caller. Item clicks are forwarded unchanged.
 */
package com.mitator.xspeed.base.game.diagnose.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import unnamed.AccCountryLineInfo as ClbLineInfo
import unnamed.ClbLineSimpleInfo

@Composable
fun GameDiagnoseClbLineRouteBody(
    clbLineInfo: List<ClbLineInfo>,
    appId: String,
    isAcc: Boolean,
    originClbLineSimpleInfo: ClbLineSimpleInfo,
    onItemClick: (ClbLineSimpleInfo) -> Unit,
    onCloseCallback: (() -> Unit)?,
    colorPair: Pair<Color, Color>,
    shown: MutableState<Boolean>,
) {
    // The lambda is remembered with onCloseCallback as its key, so it is rebuilt only when that
    // callback changes. shown is not a key.
    val onClose: () -> Unit =
        remember(onCloseCallback) {
            {
                shown.value = false
                onCloseCallback?.invoke()
            }
        }
    GameDiagnoseClbLineContent(
        clbLineInfo = clbLineInfo,
        appId = appId,
        isAcc = isAcc,
        originClbLineSimpleInfo = originClbLineSimpleInfo,
        onItemClick = onItemClick,
        onCloseCallback = onClose,
        colorPair = colorPair,
    )
}
