/*
 * Routes every ad-record lookup and save to ADInfoDao. Each call receives the same ADInfoDBHelper,
 * which is built lazily from the app context on first use and read through a synchronized getter.
 */
package com.tencent.mocmna.base.ad.mna.database

import com.mitator.xspeed.core.MnaContext
import unnamed.ADInfo

object ADInfoDBManager {

    private val commonDBHelperInstance: ADInfoDBHelper by lazy {
        ADInfoDBHelper(MnaContext.appContext)
    }

    @get:Synchronized
    private val dbHelper: ADInfoDBHelper get() = commonDBHelperInstance

    fun containsADInfo(adid: String): Boolean {
        return ADInfoDao.containsADInfo(dbHelper, adid)
    }

    fun getLatestADInfo(): ADInfo? {
        return ADInfoDao.getLatestADInfo(dbHelper)
    }

    fun getADInfo(adid: String): ADInfo {
        return ADInfoDao.getADInfo(dbHelper, adid)
    }

    /**
     * This is true exactly when getLatestADInfo finds a record, so it costs the same query as
     * fetching that record.
     */
    fun hasAnyADInfo(): Boolean {
        return ADInfoDao.getLatestADInfo(dbHelper) != null
    }

    fun saveADInfo(item: ADInfo, datainfo: String): Boolean {
        return ADInfoDao.saveADInfo(dbHelper, item, datainfo)
    }
}
