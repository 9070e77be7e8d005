/*
 * Singleton holding one lazily created LiveData for the app info of the game being diagnosed;
 * every read returns that same instance.
 */
package com.mitator.xspeed.acc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.GameDisplayInfo

object GameDiagnoseAppInfoViewModel : ViewModel() {
    // 游戏诊断的应用信息
    private val gameDiagnoseAppInfoLazy = lazy { MutableLiveData<GameDisplayInfo>() }
    private val getGameDiagnoseAppInfoLiveData get() = gameDiagnoseAppInfoLazy.value

    val gameDiagnoseAppInfoData get() = getGameDiagnoseAppInfoLiveData
}
