/*
 * Provides one shared ORMLite helper for the app database file mna_app_data.db at schema version
 * 26, and hands out cached DAOs for its entity classes. getHelper builds the instance on first
 * use, and each DAO getter calls getDao once and then reuses the result. getDaoClasses lists the
 * entity classes that the parent helper creates, drops, recreates or migrates when the database is
 * created, upgraded or downgraded.
 */
package com.mitator.xspeed.base.database.base;

import com.mitator.xspeed.base.database.bean.AccSummaryResult;
import com.mitator.xspeed.base.database.bean.BandWidthConclusionResult;
import com.mitator.xspeed.base.database.bean.HistoryInfoDB;
import com.mitator.xspeed.base.database.bean.NoticeInfoDB;
import com.mitator.xspeed.base.database.bean.OverseaGameExtraInfoBean;
import com.mitator.xspeed.base.database.bean.PvpinfoDB;
import com.mitator.xspeed.base.database.bean.SDKDataReportInfoDb;
import com.mitator.xspeed.core.MnaContext;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;

public class DatabaseHelper extends MnaOrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "mna_app_data.db";
    /**
     * When an existing database is opened, a higher value here makes SQLiteOpenHelper call
     * onUpgrade with the stored version, and a lower value calls onDowngrade, which drops every
     * listed table.
     */
    private static final int DATABASE_VERSION = 26;


    private static final String TAG = "DatabaseHelper:::";
    private static DatabaseHelper sInstance;

    /**
     * Read by the parent's onUpgrade: a gap this large or larger between the new and stored
     * versions drops and recreates every table, e.g. 16 to 26 (gap 10) recreates, while 20 to 26
     * (gap 6) migrates.
     */
    public static final int MIN_FORCE_RECREATE_VERSION_GAP_FROM_OLD = 10;

    private Dao<HistoryInfoDB, Integer> historyInfoDao;
    private Dao<PvpinfoDB, Integer> pvpinfoDao;
    private Dao<OverseaGameExtraInfoBean, String> mOverseaGameExtraInfoDao;
    private Dao<SDKDataReportInfoDb, Integer> mSDKDataReportInfoDao;
    private Dao<BandWidthConclusionResult, Integer> mBandWidthConclusionResult;
    private Dao<AccSummaryResult, Integer> mAccSummaryResult;

    private DatabaseHelper() {
        super(MnaContext.INSTANCE.getAppContext(), DATABASE_NAME, null, DATABASE_VERSION);
        LogHelper.logDebug(TAG + "Constructor called");
    }

    /**
     * Constructs the helper on the first call only, so every caller shares one open helper and its
     * DAO fields.
     */
    public static synchronized DatabaseHelper getHelper() {
        if (sInstance == null) {
            synchronized (DatabaseHelper.class) {
                if(sInstance == null){
                    sInstance = new DatabaseHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The first call looks the DAO up with getDao and stores it in the field, and later calls
     * return the stored DAO.
     */
    public Dao<AccSummaryResult, Integer> getAccSummaryResult() throws SQLException {
        if (mAccSummaryResult == null)
            mAccSummaryResult = getDao(AccSummaryResult.class);
        return mAccSummaryResult;
    }

    public Dao<BandWidthConclusionResult, Integer> getBandWidthConclusionResult() throws SQLException {
        if (mBandWidthConclusionResult == null)
            mBandWidthConclusionResult = getDao(BandWidthConclusionResult.class);
        return mBandWidthConclusionResult;
    }

    /**
     * Builds a new list on each call. This order is the order the parent class creates, drops and
     * recreates tables, and an entity left out of it gets no table from those paths.
     */
    @Override
    public List<Class> getDaoClasses() {
        List<Class> list = new ArrayList<>();
        list.add(HistoryInfoDB.class);
        list.add(PvpinfoDB.class);
        list.add(OverseaGameExtraInfoBean.class);
        list.add(SDKDataReportInfoDb.class);
        list.add(BandWidthConclusionResult.class);
        list.add(NoticeInfoDB.class);
        list.add(AccSummaryResult.class);
        LogHelper.logDebug(TAG + "getDaoClasses, size:" + list.size());
        return list;
    }

    /**
     * Returns the Database Access Object (DAO) for our HistoryInfoDB class. It will
     * create it or just give the cached value.
     */
    public Dao<HistoryInfoDB, Integer> getHistoryInfoDao() throws SQLException {
        if (historyInfoDao == null) {
            historyInfoDao = getDao(HistoryInfoDB.class);
        }
        return historyInfoDao;
    }

    /**
     * String is this entity's id type, unlike the Integer ids of the other DAOs.
     */
    public Dao<OverseaGameExtraInfoBean, String> getOverseaGameExtraInfoDao() throws SQLException {
        if (mOverseaGameExtraInfoDao == null)
            mOverseaGameExtraInfoDao = getDao(OverseaGameExtraInfoBean.class);
        return mOverseaGameExtraInfoDao;
    }

    public Dao<PvpinfoDB, Integer> getPvpinfoDao() throws SQLException {
        if (pvpinfoDao == null) {
            pvpinfoDao = getDao(PvpinfoDB.class);
        }
        return pvpinfoDao;
    }

    public Dao<SDKDataReportInfoDb, Integer> getSDKDataReportInfoDao() throws SQLException {
        if (mSDKDataReportInfoDao == null) {
            mSDKDataReportInfoDao = getDao(SDKDataReportInfoDb.class);
        }
        return mSDKDataReportInfoDao;
    }

}
