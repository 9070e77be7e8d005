/*
 * Declares the Room database base class, which exposes one data access object for games and one
 * for users.
 */
package com.tencent.xriver.data

import androidx.room.RoomDatabase
import com.tencent.xriver.data.dao.GameDao
import com.tencent.xriver.data.dao.UserDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getGameDao(): GameDao
    abstract fun getUserDao(): UserDao
}
