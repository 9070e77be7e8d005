package com.tencent.mocmna.base.ad.mna.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database of delivered splash ads: one row per ad (its id, the ad as JSON, when it was saved).
 */
class ADInfoDBHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    companion object {
        const val DB_NAME = "mna_ad_info.db"
        const val DB_VERSION = 1
        const val TABLE = "ad_info"
        const val COLUMN_ID = "adid"
        const val COLUMN_DATA = "datainfo"
        const val COLUMN_TIME = "save_time"
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE ($COLUMN_ID TEXT PRIMARY KEY, $COLUMN_DATA TEXT NOT NULL, $COLUMN_TIME INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }
}
