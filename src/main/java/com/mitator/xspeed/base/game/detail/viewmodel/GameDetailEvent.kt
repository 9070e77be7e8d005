/*
 * Inputs for the game detail view model: load details for an app id, start acceleration from an
 * activity using loaded details, or launch an app by package and name.
 */
package com.mitator.xspeed.base.game.detail.viewmodel

import android.app.Activity
import com.mitator.xspeed.base.game.detail.entity.GameDetailInfo
import com.mitator.xspeed.mvi.ViewEvent

sealed class GameDetailEvent : ViewEvent {
    data class Initial(val appId: String) : GameDetailEvent()

    data class StartAcc(val activity: Activity, val gameDetailInfo: GameDetailInfo) :
        GameDetailEvent()

    data class startApp(val packageName: String, val appName: String) : GameDetailEvent()
}
