/*
 * Derives flow-saving levels from the first game-session record, the battery state and a stored
 * strategy string, then passes the setting to VpnComm on a background thread.
 * applyIntelliFlowSavingConfig is the entry point: it parses thresholds, builds a percentage
 * parameter string and a JSON object of 1/2/3 levels, and logs both. Every helper looks only at
 * the first PvpInfo and treats a null or empty list as no session.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.mitator.xspeed.acc.config.AccConfig;
import com.mitator.xspeed.base.database.pvp.PvpInfo;
import com.mitator.xspeed.core.MnaContext;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

import java.util.List;

import org.json.JSONObject;

public class IntelliFlowSavingHelper {
    /**
     * Returns level divided by scale, e.g. level 45 with scale 100 gives 0.45. The sticky battery
     * broadcast is read by registering a null receiver, so no receiver stays registered. Missing
     * extras default to 0 and 100.
     */
    private static double getBatteryLevel() {
        Intent batteryStatus = MnaContext.INSTANCE.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        return (double) level / (float) scale;
    }

    /**
     * Returns 1 when the battery fraction is strictly above the line, else 2. With the default
     * line of 0.30, a level of exactly 30% gives 2.
     */
    private static int getBatteryLevelState(double batteryLine) {
        double batteryLevel = getBatteryLevel();
        return batteryLevel > batteryLine ? 1 : 2;
    }

    /**
     * Fps quality of the first record, as computed by TunnelNetUtils; 0.0 when there is no record.
     */
    private static double getFirstPvpRate(List<PvpInfo> pvpInfos) {
        double currentRaio = 0.0;
        if (null != pvpInfos && pvpInfos.size() > 0) {
            currentRaio = TunnelNetUtils.calcFpsQuality(pvpInfos.get(0));
        }
        return currentRaio;
    }

    /**
     * Returns 1 when there is no record or the first record's quality is below fpsLine, otherwise
     * 2. For example, quality 0.05 against a line of 0.08 gives 1.
     */
    public static int getFpsStatus(List<PvpInfo> pvpInfos, double fpsLine) {
        if (null == pvpInfos || pvpInfos.size() <= 0 || (getFirstPvpRate(pvpInfos) < fpsLine)) {
            return 1;
        }
        return 2;
    }

    /**
     * Delay-loss rate computed from the text of the first record's delay list; 1.0 when there is
     * no record.
     */
    private static double getKartinRate(List<PvpInfo> pvpInfos) {
        double kartinRate = 1.0;
        if (null != pvpInfos && pvpInfos.size() > 0) {
            kartinRate = TunnelNetUtils.calcDelayLossRate(pvpInfos.get(0).accBeforeNotHandledDelayListBuilder.toString());
            AppLogger.logDebug("getKartinRate kartinRate:" + kartinRate);

        }
        return kartinRate;
    }

    /**
     * Maps the loss rate to 1, 2 or 3 against two percent thresholds from kartinLine in the form
     * a:b, which default to 2 and 5. With 2:5, a rate of 0.049 truncates to 4 percent; that is not
     * below 2 but is below 5, so the result is 2. A missing line or no records give 1.
     */
    private static int getKartinRateLevel(List<PvpInfo> pvpInfos, String kartinLine) {
        if (null == kartinLine || kartinLine.length() <= 0 || null == pvpInfos || pvpInfos.size() <= 0) {
            return 1;
        }
        int kartinRatePercent = (int) (getKartinRate(pvpInfos) * 100);
        AppLogger.logDebug("getKartinRate kartinRatePercent:" + kartinRatePercent);

        int line1 = MathUtil.parseIntOrDefault(MathUtil.getArrayItemOrDefault(kartinLine.split(":"), 0, "2"), 2);
        int line2 = MathUtil.parseIntOrDefault(MathUtil.getArrayItemOrDefault(kartinLine.split(":"), 1, "5"), 5);
        if (kartinRatePercent < line1) {
            return 1;
        } else if (kartinRatePercent < line2) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Returns 1 when the first record ended within lastTime seconds, else 2.
     */
    private static int getPvpContinueStatus(List<PvpInfo> pvpInfos, int lastTime) {
        if (isPvpRecent(pvpInfos, lastTime)) {
            return 1;
        }
        return 2;
    }

    /**
     * True only when the first record's network field is exactly "4G".
     */
    private static boolean is4GMode(List<PvpInfo> pvpInfos) {
        if (null != pvpInfos && pvpInfos.size() > 0 && "4G".equals(pvpInfos.get(0).network)) {
            return true;
        }
        return false;
    }

    /**
     * Blocked when there is no recent session, or when the first record is on 4G; callers then
     * force level 1 for the fps and loss fields.
     */
    private static boolean isFlowSavingBlocked(List<PvpInfo> pvpInfos, int lastTime) {
        return !isPvpRecent(pvpInfos, lastTime)
                || is4GMode(pvpInfos);
    }

    /**
     * The end time must lie between now minus lastTime seconds and now. An end time in the future
     * gives a negative interval and does not count. With lastTime 120, the limit is 120000 ms.
     */
    private static boolean isPvpRecent(List<PvpInfo> pvpInfos, int lastTime) {
        boolean isPvpRecent = false;
        if (null != pvpInfos && pvpInfos.size() > 0) {
            long endtime = pvpInfos.get(0).endTime;
            long internal = System.currentTimeMillis() - endtime;
            AppLogger.logDebug("IntelliFlowSavingModeControlHelper lastPvpEndtime:" + endtime + ",internal:" + internal + ",threshold:" + lastTime);
            if (internal >= 0 && internal <= lastTime * 1000) {
                isPvpRecent = true;
            }
        }
        return isPvpRecent;
    }

    public static void applyIntelliFlowSavingConfig(final AccConfig config) {
        try {
            AppLogger.logDebug("setIntelliFlowSavingConfig begin");
            final List<PvpInfo> pvpInfos = TunnelNetUtils.getLocalPvpInfos("");
            // The strategy string has four underscore-separated parts: fps percent, battery
            // percent, loss thresholds a:b, and recency seconds. The default 8_30_2:5_120 yields
            // an fps line of 0.08, a battery line of 0.30, thresholds 2 and 5, and 120 seconds. A
            // missing or unparseable part falls back to the same default.
            String optStrategyConfig = KeyValueStore.getString("accStrategyConfig", "8_30_2:5_120");
            final double fpsLine = ((float) MathUtil.parseIntOrDefault(MathUtil.getArrayItemOrDefault(optStrategyConfig.split("_"), 0, "8"), 8)) / 100;
            final double batteryLine = ((float) MathUtil.parseIntOrDefault(MathUtil.getArrayItemOrDefault(optStrategyConfig.split("_"), 1, "30"), 30)) / 100;
            String kartinLine = MathUtil.getArrayItemOrDefault(optStrategyConfig.split("_"), 2, "2:5");
            final int lastTime = MathUtil.parseIntOrDefault(MathUtil.getArrayItemOrDefault(optStrategyConfig.split("_"), 3, "120"), 120);
            // Raw values as two-decimal percentages plus a 0/1 recency flag, e.g.
            // 7.50_45.00_3.20_1. This string is what goes to VpnComm.
            final String reqParams = String.format("%.2f_%.2f_%.2f_%d", getFirstPvpRate(pvpInfos) * 100, getBatteryLevel() * 100, getKartinRate(pvpInfos) * 100, isPvpRecent(pvpInfos, lastTime) ? 1 : 0);
            final JSONObject reqJson = new JSONObject();
            // A blocked session reports 1 for fpsKartin and kartinRate, whatever the measured
            // values are.
            reqJson.put("fpsKartin", isFlowSavingBlocked(pvpInfos, lastTime) ? 1 : getFpsStatus(pvpInfos, fpsLine));
            reqJson.put("battery", getBatteryLevelState(batteryLine));
            reqJson.put("kartinRate", isFlowSavingBlocked(pvpInfos, lastTime) ? 1 : getKartinRateLevel(pvpInfos, kartinLine));
            reqJson.put("pvp_continue", getPvpContinueStatus(pvpInfos, lastTime)); // 处于游戏时长范围内
            AppLogger.logDebug("setIntelliFlowSavingConfig reqJson:" + reqJson.toString() + ",is4GMode:" + is4GMode(pvpInfos) + ",reqParams:" + reqParams);
            final String flowSaving = config.getFlowSaving();
            AppLogger.logDebug("setIntelliFlowSavingConfig flowSaving:" + flowSaving + ",default4Gdelay:" + config.getDefault4GDelay());
            // The config getters and the tms lookup run inside the task, after this method
            // returns; flowSaving and reqParams are captured now. A stored tms value above 0, with
            // 1 as the default, turns the second argument on.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    VpnComm.setIntelliFlowSavingConfig(config.getDefault4GDelay(), KeyValueStore.getInt("tms", 1) > 0, flowSaving, config.getWifiSpeedDiagnose(), reqParams);
                }
            });
        } catch (Exception e) {
            // A failure before execute is logged and skips the VPN call. Exceptions thrown inside
            // the background task are not caught here.
            AppLogger.logInfo("setIntelliFlowSavingConfig failed:" + e.getMessage());
        }
    }
}
