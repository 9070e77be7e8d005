/*
 * Reads and writes two tables through DAOs from DatabaseHelper.getHelper(): match records stored
 * as PvpinfoDB and OverseaGameExtraInfoBean entries. Match rows are found by package name plus
 * start time, both stored as strings. savePvpinfo inserts only when no such row exists, later
 * calls update the flag, exceed rate or hero results on every matching row, and deletePvpInfo
 * removes rows by age. Errors are printed or logged, never thrown, so query methods return null or
 * an empty list on failure.
 */
package com.mitator.xspeed.base.database;

import android.content.Context;

import com.mitator.xspeed.base.database.base.DatabaseHelper;
import com.mitator.xspeed.base.database.bean.OverseaGameExtraInfoBean;
import com.mitator.xspeed.base.database.bean.PvpinfoDB;
import com.mitator.xspeed.base.database.pvp.PvpHeroInfo;
import com.mitator.xspeed.base.database.pvp.PvpInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import unnamed.AppLogger;
import unnamed.NumberParser;

public class LocalDataHelper {
	private static final String TAG = "LocalDataHelper";

	/**
	 * Does nothing; the database is reached through DatabaseHelper.getHelper() in each method.
	 */
	public static void initDB(Context context) {
	}

	/**
	 * Copies a finished match into a new row unless a row with the same package name and start
	 * time already exists. Exceed rate starts at 0 and the MVP flag starts false until the update
	 * methods change them.
	 */
	public static void savePvpinfo(PvpInfo pvpInfo, boolean flag) {
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper();
			Dao<PvpinfoDB, Integer> pvpinfoDao = helper.getPvpinfoDao();

			// The start time is matched as String.valueOf of the long, the same form setStarttime
			// stores, so other lookups must pass the time in that form.
			List<PvpinfoDB> list = pvpinfoDao.queryBuilder().where().eq("packagename", pvpInfo.mPackageName).and().eq("starttime", String.valueOf(pvpInfo.startTime)).query();
			if (list != null && list.size() > 0) {
				AppLogger.logDebug("savePvpinfo list != null");
				return;
			}
			PvpinfoDB info = new PvpinfoDB();
			info.setStarttime(String.valueOf(pvpInfo.startTime));
			info.setPackagename(pvpInfo.mPackageName);
			info.setFlag(flag);
			info.setDuration(String.valueOf(pvpInfo.duration));
			info.setEndtime(String.valueOf(pvpInfo.endTime));
			info.setEnterMapTime(String.valueOf(pvpInfo.enterMapTime));
			info.setLoadMapTime(String.valueOf(pvpInfo.loadMapTime));
			// Each builder is stored as its current text.
			info.setFps(pvpInfo.fpsBuilder.toString());
			info.setMove(pvpInfo.moveBuilder.toString());
			info.setClick(pvpInfo.clickBuilder.toString());
			info.setCpu(pvpInfo.cpuBuilder.toString());
			info.setMemory(pvpInfo.memoryBuilder.toString());
			info.setMajorchannel(pvpInfo.majorvalueBuilder.toString());
			info.setMinorchannel(pvpInfo.minorvalueBuilder.toString());
			info.setNormalvalue(pvpInfo.normalvalueBuilder.toString());
			info.setNetwork(pvpInfo.network);
			info.setSingleNetwork(pvpInfo.singleNetwork);
			info.setNetworkKartinCount(pvpInfo.networkKartinCount);
			info.setQualityKartinCount(pvpInfo.qualityKartinCount);
			info.setReceivecount(pvpInfo.receivePackCount);
			info.setBatteryStart(pvpInfo.batteryStart);
			info.setBatteryEnd(pvpInfo.batteryEnd);
			info.setExportIp(pvpInfo.exportIp);
			info.setSpeedIp(pvpInfo.speedIp);
			info.setClientIp(pvpInfo.clientIp);
			info.setmAppName(pvpInfo.mAppName);
			info.setNetworkType(pvpInfo.networkType);
			info.setSpeedInterval(pvpInfo.speedInterval);
			info.setSdkSpeedInterval(pvpInfo.sdkSpeedInterval);
			info.setFpsInterval(pvpInfo.fpsInterval);
			info.setMoveClickInterval(pvpInfo.moveClickInterval);
			info.setMoveBuilderString(pvpInfo.moveBuilderString);
			info.setPvpacctype(pvpInfo.pvpacctype);
			info.setPvpDataFrom(pvpInfo.pvpDataFrom);
			info.setExceedRate(0);
			info.setGameAppId(pvpInfo.pvpGameAppID);
			info.setKartinDecNums(pvpInfo.kartinDecNums);
			// 加速指标
			info.setDirectAvg(pvpInfo.directAvg);
			info.setForwardAvg(pvpInfo.forwardAvg);
			info.setNetEffect(pvpInfo.netEffect);
			info.setAccEffect(pvpInfo.accEffect);
			info.setSdkstarttime(String.valueOf(pvpInfo.sdkStartTime));

			info.setPvpid(pvpInfo.pvpid);
			info.setUnicomOrderStaus(pvpInfo.unicomOrderStaus);
			info.setPvpResult(pvpInfo.pvpResult);
			info.setHeroUrl(pvpInfo.heroUrl);
			info.setOpenid(pvpInfo.openid);
			info.setMvp(false);

			pvpinfoDao.createOrUpdate(info);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the hero's game result, icon, KDA and MVP flag to every row matching the match's
	 * package name and start time. If nothing matches, nothing happens.
	 */
	public static void updateHeroPvp(PvpInfo pvpInfo, PvpHeroInfo heroInfo) {
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper();
			Dao<PvpinfoDB, Integer> pvpinfoDao = helper.getPvpinfoDao();

			List<PvpinfoDB> list = pvpinfoDao.queryBuilder().where().eq("packagename", pvpInfo.mPackageName).and()
					.eq("starttime", String.valueOf(pvpInfo.startTime)).query();
			if (list != null) {
				for (PvpinfoDB pvpinfoDB : list) {
					// The game result is converted to an int through NumberParser before it is
					// stored.
					pvpinfoDB.setPvpResult(NumberParser.parseInt(heroInfo.getGameResult(), 0));
					pvpinfoDB.setHeroUrl(heroInfo.getHeroIcon());
					pvpinfoDB.setKda(heroInfo.getKda());
					pvpinfoDB.setMvp(heroInfo.isMvp());
					pvpinfoDao.update(pvpinfoDB);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When flag is true, every row is returned. When it is false, only rows whose flag is false
	 * are returned. An exception gives null.
	 */
	public static List<PvpinfoDB> getPvpInfo(boolean flag) {
		List<PvpinfoDB> list = null;
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper();
			Dao<PvpinfoDB, Integer> pvpinfoDao = helper.getPvpinfoDao();
			if (flag) {
				list = pvpinfoDao.queryBuilder().query();
			} else {
				list = pvpinfoDao.queryBuilder().where().eq("flag", flag).query();
			}
			if (list != null && list.size() > 0) {
				AppLogger.logDebug("[getPvpInfo] success");
			} else {
				AppLogger.logDebug("[getPvpInfo] can not find getPvpInfo");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * time must be the string form of the start time as stored. The result is null if the query
	 * throws.
	 */
	public static List<PvpinfoDB> getPvpInfo(String time, String strpackname) {
		List<PvpinfoDB> list = null;
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper();
			Dao<PvpinfoDB, Integer> pvpinfoDao = helper.getPvpinfoDao();

			list = pvpinfoDao.queryBuilder().where().eq("packagename", strpackname).and().eq("starttime", time).query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Sets the flag on every row matching the package name and start time.
	 */
	public static void update(String pack, String time, boolean flag) {
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper();
			Dao<PvpinfoDB, Integer> pvpinfoDao = helper.getPvpinfoDao();

			List<PvpinfoDB> list = pvpinfoDao.queryBuilder().where().eq("packagename", pack).and().eq("starttime", time).query();
			if (list != null) {
				for (PvpinfoDB pvpinfoDB : list) {
					pvpinfoDB.setFlag(flag);
					pvpinfoDao.update(pvpinfoDB);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the exceed rate on every row matching the package name and start time.
	 */
	public static void update(String pack, String time, int exceedRate) {
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper();
			Dao<PvpinfoDB, Integer> pvpinfoDao = helper.getPvpinfoDao();

			List<PvpinfoDB> list = pvpinfoDao.queryBuilder().where().eq("packagename", pack).and().eq("starttime", time).query();
			if (list != null) {
				for (PvpinfoDB pvpinfoDB : list) {
					pvpinfoDB.setExceedRate(exceedRate);
					pvpinfoDao.update(pvpinfoDB);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes rows whose start time is more than day days in the past.
	 */
	public static void deletePvpInfo(int day) {
		try {
			DatabaseHelper helper = DatabaseHelper.getHelper();
			Dao<PvpinfoDB, Integer> pvpinfoDao = helper.getPvpinfoDao();

			List<PvpinfoDB> list = pvpinfoDao.queryBuilder().query();
			if (list != null && list.size() > 0) {
				for (PvpinfoDB pvpinfoDB : list) {
					// A start time that is not a number throws here, and the catch below ends the
					// pass, so rows after it are not checked.
					final long lastStartTime = Long.valueOf(pvpinfoDB.getStarttime());
					// For day 3 the cutoff is 3,600,000 × 24 × 3 = 259,200,000 ms. The long
					// literal keeps the product in long arithmetic.
					if (System.currentTimeMillis() - lastStartTime > 60 * 60 * 1000 * 24L * day) {
						pvpinfoDao.delete(pvpinfoDB);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The DAO is keyed by a String id, and createOrUpdate inserts or replaces the bean. A failure
	 * is logged at notice level and not thrown.
	 */
	public static void addOrUpdateOverseaGameExtraInfo(OverseaGameExtraInfoBean overseaGameExtraInfoBean) {
		AppLogger.logDebug("[LocalDataHelper] addOrUpdateOverseaGameExtraInfo(" + overseaGameExtraInfoBean + ") called");
		try {
			Dao<OverseaGameExtraInfoBean, String> dao = DatabaseHelper.getHelper().getOverseaGameExtraInfoDao();
			dao.createOrUpdate(overseaGameExtraInfoBean);
		} catch (Exception e) {
			AppLogger.logNotice("[LocalDataHelper] addOrUpdateOverseaGameExtraInfo(" + overseaGameExtraInfoBean + ") failed for " + e);
		}
	}

	/**
	 * A failure is logged at debug level only.
	 */
	public static void removeOverseaGameExtraInfo(OverseaGameExtraInfoBean overseaGameExtraInfoBean) {
		AppLogger.logDebug("[LocalDataHelper] removeOverseaGameExtraInfo(" + overseaGameExtraInfoBean + ") called");
		try {
			Dao<OverseaGameExtraInfoBean, String> dao = DatabaseHelper.getHelper().getOverseaGameExtraInfoDao();
			dao.delete(overseaGameExtraInfoBean);
		} catch (Exception e) {
			AppLogger.logDebug("[LocalDataHelper] removeOverseaGameExtraInfo(" + overseaGameExtraInfoBean + ") failed for " + e);
		}
	}

	/**
	 * Returns an empty list when the query throws, so callers can iterate without a null check.
	 */
	public static List<OverseaGameExtraInfoBean> getOverseaGameExtraInfos() {
		List<OverseaGameExtraInfoBean> overseaGameExtraInfoBeans;
		try {
			Dao<OverseaGameExtraInfoBean, String> dao = DatabaseHelper.getHelper().getOverseaGameExtraInfoDao();
			overseaGameExtraInfoBeans = dao.queryBuilder().query();
		} catch (Exception e) {
			overseaGameExtraInfoBeans = Collections.emptyList();
		}
		return overseaGameExtraInfoBeans;
	}

}
