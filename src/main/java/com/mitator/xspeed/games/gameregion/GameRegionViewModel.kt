/*
 * Holds one app-wide pair of lazily created LiveData holders, one for GameRegion and one for a
 * Boolean user-area update status. The getters return the mutable holders themselves, so any
 * caller can post values and observe them.
 */
package com.mitator.xspeed.games.gameregion

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.GameRegion

/**
 * Declared as an object, so every caller shares the same two holders no matter which screen reads
 * them.
 */
object GameRegionViewModel : ViewModel() {

    private val gameRegionLazy = lazy {
        MutableLiveData<GameRegion>()
    }
    private val gameRegionData: MutableLiveData<GameRegion> by gameRegionLazy

    private val userAreaUpdateStatusLazy = lazy {
        MutableLiveData<Boolean>()
    }
    private val userAreaUpdateStatusData: MutableLiveData<Boolean> by userAreaUpdateStatusLazy

    fun getGameRegion() = gameRegionData

    fun getUserAreaUpdateStatus() = userAreaUpdateStatusData

}
