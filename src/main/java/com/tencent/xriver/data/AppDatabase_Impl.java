package com.tencent.xriver.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tencent.xriver.data.dao.GameDao_Impl;
import com.tencent.xriver.data.dao.GameDao;
import com.tencent.xriver.data.dao.UserDao;
import com.tencent.xriver.data.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile GameDao gamesDao;

  private volatile UserDao categoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 3. On open, the helper compares the hash stored in room_master_table with the
    // expected identity hash passed after this delegate, then migrates or calls createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // `order` is quoted because ORDER is an SQL keyword. This column list must stay in step
        // with the checks in validateMigration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GamesData` (`gameid` TEXT NOT NULL, `gamename` TEXT NOT NULL, `type` INTEGER NOT NULL, `packages` TEXT NOT NULL, `iconurl` TEXT NOT NULL, `apkurl` TEXT NOT NULL, `order` INTEGER NOT NULL, `category` INTEGER NOT NULL, `description` TEXT NOT NULL, `area` TEXT NOT NULL, `keywords` TEXT NOT NULL, `apkver` TEXT NOT NULL, `apksize` INTEGER NOT NULL, `apkmd5` TEXT NOT NULL, PRIMARY KEY(`gameid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `GameCategory` (`typeid` INTEGER NOT NULL, `description` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`typeid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed at 42, so INSERT OR REPLACE always overwrites the single hash row.
        // This hash must equal the first hash passed to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3eba60acaa19051e61614dc0d5073bbb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // room_master_table is left in place, and createAllTables replaces its hash row.
        db.execSQL("DROP TABLE IF EXISTS `GamesData`");
        db.execSQL("DROP TABLE IF EXISTS `GameCategory`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // mCallbacks is null when no callbacks were registered.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set first so the tracker and callbacks work against this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsGamesData = new HashMap<String, TableInfo.Column>(14);
        // The last argument is the column's position in the primary key: 1 for gameid, and 0 for
        // columns outside the key.
        _columnsGamesData.put("gameid", new TableInfo.Column("gameid", "TEXT", true, 1));
        _columnsGamesData.put("gamename", new TableInfo.Column("gamename", "TEXT", true, 0));
        _columnsGamesData.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGamesData.put("packages", new TableInfo.Column("packages", "TEXT", true, 0));
        _columnsGamesData.put("iconurl", new TableInfo.Column("iconurl", "TEXT", true, 0));
        _columnsGamesData.put("apkurl", new TableInfo.Column("apkurl", "TEXT", true, 0));
        _columnsGamesData.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsGamesData.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsGamesData.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsGamesData.put("area", new TableInfo.Column("area", "TEXT", true, 0));
        _columnsGamesData.put("keywords", new TableInfo.Column("keywords", "TEXT", true, 0));
        _columnsGamesData.put("apkver", new TableInfo.Column("apkver", "TEXT", true, 0));
        _columnsGamesData.put("apksize", new TableInfo.Column("apksize", "INTEGER", true, 0));
        _columnsGamesData.put("apkmd5", new TableInfo.Column("apkmd5", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGamesData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGamesData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGamesData = new TableInfo("GamesData", _columnsGamesData, _foreignKeysGamesData, _indicesGamesData);
        final TableInfo _existingGamesData = TableInfo.read(db, "GamesData");
        // Any difference in columns, types, nullability, key, foreign keys or indices stops the
        // open and reports both layouts.
        if (! _infoGamesData.equals(_existingGamesData)) {
          throw new IllegalStateException("Migration didn't properly handle GamesData(com.tencent.xriver.model.GamesData).\n"
                  + " Expected:\n" + _infoGamesData + "\n"
                  + " Found:\n" + _existingGamesData);
        }
        final HashMap<String, TableInfo.Column> _columnsGameCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsGameCategory.put("typeid", new TableInfo.Column("typeid", "INTEGER", true, 1));
        _columnsGameCategory.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsGameCategory.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameCategory = new TableInfo("GameCategory", _columnsGameCategory, _foreignKeysGameCategory, _indicesGameCategory);
        final TableInfo _existingGameCategory = TableInfo.read(db, "GameCategory");
        if (! _infoGameCategory.equals(_existingGameCategory)) {
          throw new IllegalStateException("Migration didn't properly handle GameCategory(com.tencent.xriver.model.GameCategory).\n"
                  + " Expected:\n" + _infoGameCategory + "\n"
                  + " Found:\n" + _existingGameCategory);
        }
      }
    }, "3eba60acaa19051e61614dc0d5073bbb", "1e636752d973e07d82a032dc2aec776b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Every table a DAO query reads must be listed here, or observers of that table get no change
    // notifications.
    return new InvalidationTracker(this, "GamesData","GameCategory");
  }

  @Override
  public GameDao getGameDao() {
    // The field is volatile so this unlocked read only sees a fully built DAO. The recheck under
    // the lock stops a second instance from being created.
    if (gamesDao != null) {
      return gamesDao;
    } else {
      synchronized(this) {
        if(gamesDao == null) {
          gamesDao = new GameDao_Impl(this);
        }
        return gamesDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new UserDao_Impl(this);
        }
        return categoryDao;
      }
    }
  }
}
