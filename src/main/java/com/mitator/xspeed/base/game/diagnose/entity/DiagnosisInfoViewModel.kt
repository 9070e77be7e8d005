/*
 * Holds one process-wide LiveData of DiagnosisInfo that code can post to and observe.
 */
package com.mitator.xspeed.base.game.diagnose.entity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.DiagnosisInfo

//诊断信息
object DiagnosisInfoViewModel : ViewModel() {
    private val diagnosisInfo by lazy { MutableLiveData<DiagnosisInfo>() }

    /**
     * Returns the same mutable instance on every call.
     */
    fun getDiagnosisInfoLiveData(): MutableLiveData<DiagnosisInfo> = diagnosisInfo
}
