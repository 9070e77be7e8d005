package com.mitator.xspeed.base.database.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;

/**
 * Brings the tables of an older database to their current definitions while keeping the rows:
 * each existing table is renamed, created anew, the columns both versions have are copied over,
 * and the old copy is dropped. Tables the old database lacks are created. A table whose migration
 * fails is recreated empty.
 */
public class DatabaseUpgrader {

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion, List<DatabaseTable> tables) {
        LogHelper.logDebug("DatabaseUpgrader upgrade " + oldVersion + " -> " + newVersion + ", tables:" + tables.size());
        for (DatabaseTable table : tables) {
            boolean upgraded = false;
            db.beginTransaction();
            try {
                upgradeTable(db, table);
                db.setTransactionSuccessful();
                upgraded = true;
            } catch (Exception e) {
                LogHelper.logDebug("DatabaseUpgrader " + table.getTableName() + " failed: " + e);
            } finally {
                db.endTransaction();
            }
            if (!upgraded) {
                // The rollback left the old schema, which the current code cannot query, so the
                // table is recreated empty, as a large version gap does.
                db.execSQL("DROP TABLE IF EXISTS `" + table.getTableName() + "`");
                db.execSQL(table.getCreateStatement());
            }
        }
    }

    private static void upgradeTable(SQLiteDatabase db, DatabaseTable table) {
        String name = table.getTableName();
        List<String> oldColumns = getColumns(db, name);
        if (oldColumns.isEmpty()) {
            db.execSQL(table.getCreateStatement());
            return;
        }
        String tempName = name + "_old_upgrade";
        db.execSQL("ALTER TABLE `" + name + "` RENAME TO `" + tempName + "`");
        db.execSQL(table.getCreateStatement());
        List<String> newColumns = getColumns(db, name);
        List<String> common = new ArrayList<>();
        for (String column : newColumns) {
            if (oldColumns.contains(column)) {
                common.add("`" + column + "`");
            }
        }
        if (!common.isEmpty()) {
            String columns = android.text.TextUtils.join(",", common);
            db.execSQL("INSERT INTO `" + name + "` (" + columns + ") SELECT " + columns + " FROM `" + tempName + "`");
        }
        db.execSQL("DROP TABLE IF EXISTS `" + tempName + "`");
    }

    private static List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        }
        return columns;
    }
}
