/*
 * Persists splash ads in an ADInfoDBHelper's table, one JSON string per item id with its save
 * time. Failures are caught and logged and end in false, null, or an empty ADInfo for getADInfo.
 * Reads go through query, which returns at most one row.
 */
package com.tencent.mocmna.base.ad.mna.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import unnamed.ADInfo
import unnamed.JsonUtil
import unnamed.LogHelper

/**
 * Reads and writes the delivered splash ads of an ADInfoDBHelper.
 */
object ADInfoDao {

    /**
     * Selects only the id column. An empty cursor makes moveToFirst false, and use closes the
     * cursor either way.
     */
    fun containsADInfo(helper: ADInfoDBHelper, adid: String): Boolean {
        return try {
            helper.readableDatabase.query(
                ADInfoDBHelper.TABLE, arrayOf(ADInfoDBHelper.COLUMN_ID),
                "${ADInfoDBHelper.COLUMN_ID}=?", arrayOf(adid), null, null, null
            ).use { it.moveToFirst() }
        } catch (e: Exception) {
            LogHelper.logInfo("ADInfoDao containsADInfo failed:$e")
            false
        }
    }

    /** The ad saved last, or null when none is saved. */
    fun getLatestADInfo(helper: ADInfoDBHelper): ADInfo? {
        return query(helper, null, null, "${ADInfoDBHelper.COLUMN_TIME} DESC")
    }

    /** The ad with this id; an empty ADInfo when there is none. */
    fun getADInfo(helper: ADInfoDBHelper, adid: String): ADInfo {
        return query(helper, "${ADInfoDBHelper.COLUMN_ID}=?", arrayOf(adid), null) ?: ADInfo()
    }

    fun saveADInfo(helper: ADInfoDBHelper, item: ADInfo, datainfo: String): Boolean {
        return try {
            val values = ContentValues()
            // Only the id comes from item; the stored JSON is the datainfo argument as given.
            values.put(ADInfoDBHelper.COLUMN_ID, item.adContent.item.itemid)
            values.put(ADInfoDBHelper.COLUMN_DATA, datainfo)
            values.put(ADInfoDBHelper.COLUMN_TIME, System.currentTimeMillis())
            // CONFLICT_REPLACE makes a second save with the same id overwrite the data and time,
            // and -1 is the insert's failure value.
            helper.writableDatabase.insertWithOnConflict(
                ADInfoDBHelper.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE
            ) != -1L
        } catch (e: Exception) {
            LogHelper.logInfo("ADInfoDao saveADInfo failed:$e")
            false
        }
    }

    private fun query(helper: ADInfoDBHelper, selection: String?, args: Array<String>?, orderBy: String?): ADInfo? {
        return try {
            // Limit "1" reads one row; with getLatestADInfo's descending time order, that row is
            // the newest.
            helper.readableDatabase.query(
                ADInfoDBHelper.TABLE, arrayOf(ADInfoDBHelper.COLUMN_DATA),
                selection, args, null, null, orderBy, "1"
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    // A parse error here is caught below, so it also yields null.
                    JsonUtil.fromJson(cursor.getString(0), ADInfo::class.java)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            LogHelper.logInfo("ADInfoDao query failed:$e")
            null
        }
    }
}
