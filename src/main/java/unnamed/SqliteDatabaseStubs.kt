/*
 * Fixed answers for SupportSQLiteDatabase calls: execSql always throws
 * UnsupportedOperationException, and write-ahead logging always reports false.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteDatabaseStubs {

    fun execSql(database: SupportSQLiteDatabase, sql: String, @SuppressLint("ArrayReturn") args: Array<out Any?>?) {
        throw UnsupportedOperationException()
    }

    fun isWriteAheadEnabled(database: SupportSQLiteDatabase): Boolean = false
}
