/*
 * Relays ping callbacks into three LiveData holders with postValue, so callbacks may arrive on any
 * thread: each address delay, a running percentage, and the final result.
 */
package com.mitator.xspeed.base.speed.test.router

import androidx.lifecycle.MutableLiveData
import unnamed.PingInfo
import unnamed.PingListener
import unnamed.PingResult

internal class PingTaskListener(
    private val totalPingTimes: Int,
    private val pingInfoObservable: MutableLiveData<PingInfo>,
    private val pingProgressObservable: MutableLiveData<Int>,
    private val pingResultObservable: MutableLiveData<PingResult>
) :
    PingListener {
    private var pingCount = 0
    override fun onPingResult(pingResult: PingResult) {
        pingResultObservable.postValue(pingResult)
    }

    override fun onPingTime(ip: String, delay: Int) {
        pingInfoObservable.postValue(PingInfo(ip, delay))
        // Integer percent. With totalPingTimes 3, it posts 33, 66, then 100. totalPingTimes must
        // be nonzero.
        pingProgressObservable.postValue(++pingCount * 100 / totalPingTimes)
    }
}
