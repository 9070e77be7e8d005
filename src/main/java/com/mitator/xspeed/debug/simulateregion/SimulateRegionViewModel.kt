/*
 * A process-wide singleton whose LiveData is created on first request; every later call returns
 * that same instance.
 */
package com.mitator.xspeed.debug.simulateregion

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object SimulateRegionViewModel: ViewModel() {

    private val simulateRegionLiveData = lazy {
        MutableLiveData<String>()
    }

    fun getSimulateRegionChange(): MutableLiveData<String> {
        return simulateRegionLiveData.value
    }

}
