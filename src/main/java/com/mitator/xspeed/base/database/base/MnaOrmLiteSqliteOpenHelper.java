/*
 * Drives schema creation and version changes for an ORMLite SQLite helper from one list of entity
 * classes that a subclass supplies through getDaoClasses. onCreate creates each listed table if it
 * is absent, and onDowngrade drops and recreates them all. onUpgrade either drops and recreates
 * them all or passes the table list from getTables to DatabaseUpgrader. It then runs onCreate so
 * newly listed tables appear, unless the drop path failed.
 */
package com.mitator.xspeed.base.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LogHelper;

public abstract class MnaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    public MnaOrmLiteSqliteOpenHelper(Context context, String databaseName,
                                      SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public abstract List<Class> getDaoClasses();

    /**
     * Pairs each listed entity's table name with the first CREATE statement ORMLite generates for
     * it. Entities whose DAO is not a BaseDaoImpl, or that yield no statements, are skipped.
     */
    private List<DatabaseTable> getTables() {
        List<DatabaseTable> tables = new ArrayList<DatabaseTable>();
        try {
            List<Class> daoClasses = getDaoClasses();
            for (Class dao : daoClasses) {
                Dao daoTmp = (Dao) getDao(dao);
                if (daoTmp instanceof BaseDaoImpl) {

                    BaseDaoImpl baseDaoImpl = (BaseDaoImpl) daoTmp;
                    DatabaseTableConfig tableCfg = baseDaoImpl.getTableConfig();
                    List<String> statements;
                    statements = TableUtils.getCreateTableStatements(connectionSource,
                            tableCfg.getDataClass());

                    if (!statements.isEmpty()) {
                        DatabaseTable table = new DatabaseTable(tableCfg.getTableName(), statements.get(0));
                        tables.add(table);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop and returns only the tables gathered so far, so the
            // upgrader may receive a partial list.
            LogHelper.logDebug("exception: " + e);
        }
        return tables;
    }

    @Override
    public void close() {
        super.close();
        LogHelper.logDebug("closeSocket");
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            List<Class> daoClasses = getDaoClasses();
            Iterator<Class> it = daoClasses.iterator();
            while (it.hasNext()) {
                Class daoClass = it.next();
                // createTableIfNotExists leaves existing tables and their rows in place, so
                // running onCreate again after an upgrade only adds missing tables. An
                // SQLException stops the loop, and the classes after it are not created.
                TableUtils.createTableIfNotExists(connectionSource,
                        daoClass);
            }
            LogHelper.logDebug("onCreate end");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Wraps the database passed to this callback in its own connection source instead of
            // using the helper's field.
            ConnectionSource downgradeSource = new AndroidConnectionSource(db);
            List<Class> daoClasses = getDaoClasses();
            Iterator<Class> it = daoClasses.iterator();
            while (it.hasNext()) {
                Class daoClass = it.next();
                // true makes dropTable ignore errors such as a missing table. Every row of every
                // listed table is lost on a downgrade.
                TableUtils.dropTable(downgradeSource, daoClass, true);
                TableUtils.createTableIfNotExists(downgradeSource, daoClass);
            }

            LogHelper.logDebug("onDowngrade end");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        LogHelper.logDebug("onUpgrade");
        // A large version jump recreates all tables instead of migrating them
        if ((newVersion - oldVersion) >= DatabaseHelper.MIN_FORCE_RECREATE_VERSION_GAP_FROM_OLD) {
            try {
                List<Class> daoClasses = getDaoClasses();
                Iterator<Class> it = daoClasses.iterator();
                while (it.hasNext()) {
                    Class daoClass = it.next();
                    TableUtils.dropTable(connectionSource, daoClass, true);
                    TableUtils.createTableIfNotExists(connectionSource, daoClass);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                // Returning here skips onCreate, so the classes after the failing one are neither
                // dropped nor created.
                return;
            }
        } else {
            try {
                // getTables runs before the upgrader and looks up each DAO. Exceptions from either
                // are only logged, and onCreate below still runs.
                DatabaseUpgrader.upgrade(db, oldVersion, newVersion, getTables());
            } catch (Exception e) {
                LogHelper.logDebug("onUpgrade exception:" + e);
            }
        }

        // Runs after both paths so that any entity added to getDaoClasses since the stored version
        // gets its table.
        onCreate(db, connectionSource);
    }
}
