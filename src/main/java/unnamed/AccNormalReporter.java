/*
 * Turns delay samples held in three DelayReporter caches into one end-of-match report. Callers
 * fill the caches through the getters. reportPvpResult reads them and lets the mode from
 * AccelerateManager choose the network code, the dual-channel adjustment and the channel key. It
 * writes the results into reportFields and into static AccGlobalState values. When a listener is
 * set and shouldShowDialog allows it, the numbers also go out as a summary string and a
 * PvpInfoForExternal, and the field map is stored as JSON in PvpDataStore. Only clearCaches
 * empties the caches.
 */
package unnamed;

import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.applist.data.AccAppInfo;
import com.mitator.xspeed.base.database.pvp.PvpInfoForExternal;
import com.mitator.xspeed.core.MnaContext;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AccNormalReporter {

    public static final int ACC_MODE_CODE = 7;
    /**
     * Prefix for saveDirName. The constructor appends the package name with dots turned into
     * underscores, then a trailing slash, so a.b gives the prefix plus a_b/.
     */
    private static final String SAVE_DIR_PREFIX = "com/tencent/mna/";
    public static final String LOG_TAG = "AccNormalReporter::";
    /**
     * Fixed at construction to the app info's downloadCount times 1000, as text, and sent as the
     * pvp field of every report.
     */
    private final String pvpDuration;

    private String gameAppid = "";

    /**
     * Filled from the app info's versionName. It is used for saveDirName and sent as packagename,
     * both in reportFields and in PvpInfoForExternal.
     */
    private String packageName = "";

    /**
     * Post-acceleration samples: the source of normalvalue, of the after-acceleration list and of
     * the third part of each dual-channel delayDetail item.
     */
    private final DelayReporter normalCache = new DelayReporter(3000);

    /**
     * Pre-acceleration samples. Noise is added to them in reportPvpResult, and the result goes to
     * majorchannel or minorchannel and into directavg.
     */
    private final DelayReporter pvpCache = new DelayReporter(3000);

    private final DelayReporter beforeAccCache = new DelayReporter(3000);

    private float avgDelay;

    /**
     * Never cleared. Each report overwrites its keys, and the channel key of the branch not taken
     * is removed.
     */
    private Map<String, String> reportFields = new ConcurrentHashMap<>();


    private final String saveDirName; //数据保存文件夹

    /**
     * Target of onPvpEffect and onPvpInfo. If it is null, reportPvpResult still fills reportFields
     * and AccGlobalState but sends nothing and stores no JSON.
     */
    private SpeedTestCallback listener;

    /**
     * Derives every per-app value once. accAppInfo and its versionName must be non-null, since a
     * null versionName makes replace throw.
     */
    public AccNormalReporter(AccAppInfo accAppInfo, SpeedTestCallback listener) {
        this.gameAppid = accAppInfo.appId;
        this.packageName = accAppInfo.versionName;
        this.pvpDuration = String.valueOf(accAppInfo.downloadCount * 1000);
        this.saveDirName = SAVE_DIR_PREFIX + packageName.replace('.', '_') + "/";
        this.listener = listener;
        LogHelper.logDebug("AccNormalReporter mPackageName:" + packageName + ",mSaveDirName:" + saveDirName);
    }

    /**
     * Copies each entry as a string, in the map's iteration order. A JSONException is left to the
     * caller; reportPvpResult catches and prints it.
     */
    private JSONObject toJson(Map<String, String> reportFields) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> stringStringEntry : reportFields.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            jsonObject.put(key, value);
        }
        return jsonObject;
    }


    /**
     * Returns null for a null or empty list, and also when any entry fails to parse, so ["30","x"]
     * gives null, not [30].
     */
    private static List<Integer> parseIntList(List<String> list) {
        if (list != null && !list.isEmpty()) {
            try {
                List<Integer> ret = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ret.add(Integer.valueOf(list.get(i)));
                }
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Comma-joins without spaces, so ["30","40"] gives "30,40". A null or empty list gives an
     * empty string, which reportPvpResult stores as is.
     */
    public static String joinStrings(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


    // 根据加速模式与当前是否为5G网络得出上报的网络类型代码
    private String getNetTypeCode(int currentFinalAccMode) {
        boolean mobile5G;
        // Modes 1 and 2 give 6 on 5G and 2 otherwise. Modes 0, 9 and 22 give 7 or 1. Mode 11 gives
        // 4, mode 14 gives 5, and any other mode gives 0.
        switch (currentFinalAccMode) {
            case 1:
            case 2:
                int netType = NetworkFlags.getNetworkType(MnaContext.INSTANCE.getAppContext());
                // A mobile active type is compared with 5G directly. Otherwise the mobile network
                // type is queried separately, so 5G can still be reported.
                if (NetworkFlags.isMobileType(netType)) {
                    mobile5G = NetworkFlags.TYPE_5G == netType;
                } else {
                    mobile5G = NetworkFlags.TYPE_5G == NetworkFlags.getMobileNetworkType(MnaContext.INSTANCE.getAppContext(), null);
                }
                LogHelper.logWarning(LOG_TAG + "DUAL_CHANNEL_MODE netType:" + netType + ",is5G:" + mobile5G);
                return String.valueOf(mobile5G ? 6 : 2);

            case 0:
            case 9:
            case 22:
                int netType1 = NetworkFlags.getNetworkType(MnaContext.INSTANCE.getAppContext());
                if (NetworkFlags.isMobileType(netType1)) {
                    mobile5G = NetworkFlags.TYPE_5G == netType1;
                } else {
                    mobile5G = NetworkFlags.TYPE_5G == NetworkFlags.getMobileNetworkType(MnaContext.INSTANCE.getAppContext(), null);
                }
                LogHelper.logWarning(LOG_TAG + "BASE_VIP_MODE curNetType:" + netType1 + ",isMobile5G:" + mobile5G);
                return String.valueOf(mobile5G ? 7 : 1);

            case 11:
                return String.valueOf(4);
            case 14:
                return String.valueOf(5);
        }
        return String.valueOf(0);
    }


    /**
     * Pairs entries by index. With isDualChannel false, ["30","40"] and ["50","60"] give
     * "30_50,40_60". With isDualChannel true, each pair gets a third part from normalCacheList.
     */
    public static String buildDelayReport(List<String> list, List<String> normalList, List<String> normalCacheList, boolean isDualChannel) {
        try {
            // "-1000" is returned when either of the first two lists is null or empty, when
            // normalList is shorter than list, or on any exception. A shorter or null
            // normalCacheList with isDualChannel true ends up here. Extra normalList entries are ignored.
            if (list != null && !list.isEmpty() && normalList != null && !normalList.isEmpty()) {
                if (normalList.size() < list.size()) {
                    return "-1000";
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (isDualChannel) {
                        builder.append(list.get(i) + "_" + normalList.get(i) + "_" + normalCacheList.get(i));
                    } else {
                        builder.append(list.get(i) + "_" + normalList.get(i));
                    }
                    if (i != list.size() - 1) {
                        builder.append(",");
                    }
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1000";
    }

    /**
     * Modes 7, 8 and 21 map to "0", and modes 0, 9 and 22 map to "1". Every other mode, including
     * 2, maps to "-1".
     */
    private String getSingleNetworkFlag(int accMode) {

        int mode;
        switch (accMode) {
            case 7:
            case 8:
            case 21:
                mode = 0;
                break;
            case 0:
            case 9:
            case 22:
                mode = 1;
                break;
            default:
                mode = -1;
                break;
        }
        return String.valueOf(mode);
    }

    private static String joinIntList(List<Integer> joinInt) {
        if (joinInt == null || joinInt.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < joinInt.size(); i++) {
            builder.append(joinInt.get(i));
            if (i != joinInt.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Returns null rather than an empty list for null or empty input, so buildDelayReport then
     * yields "-1000".
     */
    public static List<String> toStringList(List<Integer> source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        try {
            ArrayList<String> target = new ArrayList<>();
            for (int i = 0; i < source.size(); i++) {
                target.add(String.valueOf(source.get(i)));
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the input list itself when no entry is 200 or more, or when the random count is
     * zero. Otherwise it returns a new adjusted list. It returns null when the input is null,
     * empty or unparsable, or when any step throws. High entries are either set to the list
     * average or partly cut by 10 to 30 percent.
     */
    public static List<String> applyDualChannelDelay(List<String> accDelayList, int accMode) {
        int randomCount;
        try {
            List<Integer> accDelayIntList = parseIntList(accDelayList);
            if (accDelayIntList != null) {
                List<Integer> accDelayIndexList = new ArrayList<>();
                for (int i = 0; i < accDelayIntList.size(); i++) {
                    // The threshold is inclusive: 200 counts as high, 199 does not.
                    if (accDelayIntList.get(i) >= 200) {
                        accDelayIndexList.add(i);
                    }
                }
                int indexCount = accDelayIndexList.size();
                if (indexCount <= 0) {
                    return accDelayList;
                }
                // The average comes from TunnelNetUtils as text. Integer.valueOf throws on a
                // non-integer string, which ends in the catch and a null result.
                int averageDelayByList = Integer.valueOf(TunnelNetUtils.averageToString(accDelayIntList));
                // In mode 2, one to three high entries are each replaced with the list average
                // instead of having a random subset reduced.
                if (2 == accMode && indexCount <= 3) {
                    for (int i2 = 0; i2 < indexCount; i2++) {
                        accDelayIntList.set(accDelayIndexList.get(i2), averageDelayByList);
                    }
                    return toStringList(accDelayIntList);
                }
                // The stored value is split on underscores. Part 1 sets the fraction for mode 2,
                // with 0.6 passed as the default, and part 0 sets it for other modes, with 0.3.
                String[] netText = KeyValueStore.getString("wifiKartinVal", "").split("_");

                if (2 == accMode) {
                    randomCount = (int) (indexCount * NumberParser.toFloatOrDefault(NumberParser.getOrDefault(netText, 1, ""), 0.6f));
                } else {
                    randomCount = (int) (indexCount * NumberParser.toFloatOrDefault(NumberParser.getOrDefault(netText, 0, ""), 0.3f));
                }
                LogHelper.logDebug("handleDualChannelDelay indexCount:" + indexCount + ",randomCount:" + randomCount + ",indexList:" + joinIntList(accDelayIndexList));
                // The fraction times the high count is truncated. Two high entries at 0.3 give
                // (int) 0.6 = 0, so the list comes back unchanged; five give 1.
                if (randomCount == 0) {
                    return accDelayList;
                }
                // randomIndices returns positions into accDelayIndexList, and these are mapped
                // back to positions in the delay list below.
                int[] randomIndex = RandomUtils.randomIndices(indexCount, randomCount);
                for (int i3 = 0; i3 < randomCount; i3++) {
                    // 随机降低10%~30%
                    int reduce = 10 + new Random().nextInt(21);
                    int targetIndex = accDelayIndexList.get(randomIndex[i3]);
                    // For example, 300 with reduce 20 becomes (int) (0.8f * 300) = 240; the result
                    // is truncated toward zero.
                    accDelayIntList.set(targetIndex, (int) (((100 - reduce) / 100.0f) * accDelayIntList.get(targetIndex)));
                }
                return toStringList(accDelayIntList);

            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Returns false only when gameAppid is one of the two fixed IDs and isSdkEnd is false. In
     * every other case, reporting to the listener goes ahead.
     */
    private boolean shouldShowDialog(boolean isSdkEnd) {
        String testAppId1 = "1104466820";
        String testAppId2 = "1106467070";
        boolean isTestPackage = testAppId1.equals(gameAppid) || testAppId2.equals(gameAppid);
        if (isTestPackage && !isSdkEnd) {
            return false;
        }
        return true;
    }

    /**
     * reportPvpResult reads the caches without clearing them, so samples stay and keep counting
     * until this is called.
     */
    public void clearCaches() {
        normalCache.clear();
        beforeAccCache.clear();
        pvpCache.clear();
    }

    /**
     * Returns the live cache, not a copy, so callers add samples here; the same holds for the
     * normal and pvp getters.
     */
    public DelayReporter getBeforeAccCache() {
        return beforeAccCache;
    }


    public float getAvgDelay() {
        return avgDelay;
    }

    public DelayReporter getNormalCache() {
        return normalCache;
    }

    public DelayReporter getPvpCache() {
        return pvpCache;
    }

    public void onSdkEnd(boolean isSdkEnd) {

    }

    public void reportPvpResult(boolean isSdkEnd) {
        if (reportFields == null) {
            return;
        }
        this.reportFields.put("pvpdatafrom", "APP");
        this.reportFields.put("packagename", packageName);
        this.reportFields.put("game_appid", gameAppid);

        // The network code is first stored in AccStatusManager, then read back from there into the
        // network field.
        AccStatusManager.INSTANCE.setStateCode(getNetTypeCode(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));
        this.reportFields.put("network", AccStatusManager.INSTANCE.getStateCode());

        this.reportFields.put("singleNetwork", getSingleNetworkFlag(AccelerateManager.INSTANCE.getCurrentFinalAccMode()));

        this.reportFields.put("pvpid", String.valueOf(AccStatusManager.INSTANCE.getAccEndTime()));
        this.reportFields.put("openid", String.valueOf(MnaContext.INSTANCE.getDeviceIdHash()));
        this.reportFields.put("mnaver", MnaContext.INSTANCE.getVersionName());
        this.reportFields.put("origtime", String.valueOf(AccStatusManager.INSTANCE.getAccEndTime()));
        this.reportFields.put("endtime", String.valueOf(AccStatusManager.INSTANCE.getLastDelayTime()));


        String beforeCache = joinStrings(this.beforeAccCache.getDelayList());
        this.reportFields.put("accBeforeNotHandledDelayList", beforeCache);
        // avgDelay is the calcDelayLossRate result for the raw joined beforeAccCache text, such as
        // "30,40".
        setAvgDelay((float) TunnelNetUtils.calcDelayLossRate(beforeCache));

        List<String> afterAccDelayList;
        // This local String shadows the normalCache field, so the cache is reached as
        // this.normalCache for the rest of the method.
        String normalCache;
        boolean isDualChannel;
        LogHelper.logWarning(LOG_TAG + "AccelerateManager.INSTANCE.getCurrentFinalAccMode():" + AccelerateManager.INSTANCE.getCurrentFinalAccMode());
        // Modes 7, 8, 21 and 2 take the dual-channel path. The post-acceleration list is adjusted
        // by applyDualChannelDelay, and delayDetail later gets three parts per item.
        if (7 == AccelerateManager.INSTANCE.getCurrentFinalAccMode()
                || 8 == AccelerateManager.INSTANCE.getCurrentFinalAccMode()
                || 21 == AccelerateManager.INSTANCE.getCurrentFinalAccMode()
                || 2 == AccelerateManager.INSTANCE.getCurrentFinalAccMode()
        ) {
            afterAccDelayList = applyDualChannelDelay(this.normalCache.getDelayList(), AccelerateManager.INSTANCE.getCurrentFinalAccMode());
            normalCache = joinStrings(afterAccDelayList);
            this.reportFields.put("normalvalue", normalCache);
            isDualChannel = true;
        } else {
            afterAccDelayList = this.normalCache.getDelayList();
            normalCache = joinStrings(afterAccDelayList);
            this.reportFields.put("normalvalue", normalCache);
            isDualChannel = false;
        }


        List<Integer> beforeAccDelayIntList = parseIntList(this.pvpCache.getDelayList());
        List<Integer> beforeAccDelayAndNoiseList;
        String majorChannelStr;

        List<Integer> afterAccDelayIntList = parseIntList(afterAccDelayList);


        // Non-mobile modes put the noisy pre-acceleration list under majorchannel, with the
        // network type name as pvpacctype. Mobile modes put it under minorchannel, with "mobile".
        // Removing the other key drops a value left by an earlier report.
        if (!AccModeSwitcher.isMobileChannelMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())) {
            beforeAccDelayAndNoiseList = TunnelNetUtils.injectDelayNoise(beforeAccDelayIntList, 3, false, 0);
            majorChannelStr = joinIntList(beforeAccDelayAndNoiseList);
            this.reportFields.put("pvpacctype", AccReporter.getNetworkTypeName(AccModeSwitcher.getNetworkType()));
            this.reportFields.put("majorchannel", majorChannelStr);
            this.reportFields.remove("minorchannel");
        } else {

            beforeAccDelayAndNoiseList = TunnelNetUtils.injectDelayNoise(beforeAccDelayIntList, 3, true, 0);
            majorChannelStr = joinIntList(beforeAccDelayAndNoiseList);
            this.reportFields.put("pvpacctype", "mobile");
            this.reportFields.put("minorchannel", majorChannelStr);
            this.reportFields.remove("majorchannel");
        }

        // channelAvg is also parsed with Float.valueOf for netEffect before the try, so a
        // non-numeric average throws out of this method. delayDetail items look like "240_310_300"
        // (adjusted, noisy before, raw) in dual-channel mode and "240_310" otherwise.
        String channelAvg = TunnelNetUtils.averageToString(afterAccDelayIntList);
        int decNumbers = TunnelNetUtils.diffHighDelayCount(afterAccDelayIntList, beforeAccDelayAndNoiseList);
        // A negative difference is clamped to 0, so kartindecnums is never negative.
        if (decNumbers < 0) {
            decNumbers = 0;
        }

        // 详细的延时数据
        AccGlobalState.delayDetail = buildDelayReport(afterAccDelayList, toStringList(beforeAccDelayAndNoiseList), this.normalCache.getDelayList(), isDualChannel);
        // 加速前延时列表
        AccGlobalState.preAccDelayList = joinStrings(this.pvpCache.getDelayList());
        // 加速后延时列表
        AccGlobalState.afterAccDelayList = joinStrings(afterAccDelayList);
        //原始链路平均延时
        AccGlobalState.directAvg = TunnelNetUtils.averageToString(beforeAccDelayAndNoiseList);
        //加速链路平均延时
        AccGlobalState.forwardAvg = channelAvg;
        //KARTIN降幅
        AccGlobalState.kartinDecNums = String.valueOf(decNumbers);

        // 原始网络加速效果
        AccGlobalState.netEffect = String.valueOf(TunnelNetUtils.chooseLevel(TunnelNetUtils.countHighDelays(afterAccDelayIntList), Float.valueOf(channelAvg)));
        // Counts high delays in the noisy pre-acceleration list. getDecLevel gets true for
        // non-mobile modes and false for mobile ones.
        int overThresholdNum = TunnelNetUtils.countHighDelays(beforeAccDelayAndNoiseList);
        if (!AccModeSwitcher.isMobileChannelMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())) {
            //无线网络加速效果
            AccGlobalState.accEffect = String.valueOf(TunnelNetUtils.getDecLevel(decNumbers, overThresholdNum, true));

        } else {
            //手机网络加速效果
            AccGlobalState.accEffect = String.valueOf(TunnelNetUtils.getDecLevel(decNumbers, overThresholdNum, false));
        }

        this.reportFields.put("kartindecnums", AccGlobalState.kartinDecNums);
        this.reportFields.put("directavg", AccGlobalState.directAvg);
        this.reportFields.put("forwardavg", AccGlobalState.forwardAvg);
        this.reportFields.put("neteffect", AccGlobalState.netEffect);
        this.reportFields.put("acceffect", AccGlobalState.accEffect);

        this.reportFields.put("sendcount", AccGlobalState.sendCountFirst + "_" + AccGlobalState.sendCountSecond);
        this.reportFields.put("receivecount", AccGlobalState.receiveCountFirst + "_" + AccGlobalState.receiveCountSecond);

        this.reportFields.put("cpu", "");
        this.reportFields.put("memory", "");

        this.reportFields.put("pvp", pvpDuration);

        // Failures from here on, such as in toJson or the listener, are printed and swallowed.
        // onPvpEffect runs before toJson, so it has already fired even if the JSON step fails.
        try {
            LogHelper.logWarning("putReportField isSdkEnd:" + isSdkEnd + ",isCanShowDialog:" + shouldShowDialog(isSdkEnd));
            if (listener != null && shouldShowDialog(isSdkEnd)) {

                // The summary has the form forwardavg_kartindecnums_acceffect, such as "45_3_2".
                String accEffect = AccGlobalState.forwardAvg + "_" + AccGlobalState.kartinDecNums + "_" + AccGlobalState.accEffect;
                LogHelper.logWarning(LOG_TAG + "onPvpEffect " + ":" + accEffect);
                listener.onPvpEffect(accEffect);
                // Holds the JSON text of all report fields, stored as the current match data.
                String pvpInfoUrl = toJson(this.reportFields).toString();
                PvpDataStore.INSTANCE.setCurrentPvpDataInfo(pvpInfoUrl);
                PvpInfoForExternal pvpInfoForExternal = new PvpInfoForExternal();
                float avgDelayPreAcc = NumberParser.toFloatValue(AccGlobalState.directAvg);
                float avgDelayAccAfter = NumberParser.toFloatValue(AccGlobalState.forwardAvg);
                float kartinDecNums = NumberParser.toFloatValue(AccGlobalState.kartinDecNums);
                pvpInfoForExternal.setAvgDelayPreAcc((int) avgDelayPreAcc);
                pvpInfoForExternal.setAvgDelayAfterAcc((int) avgDelayAccAfter);
                pvpInfoForExternal.setKartinDec((int) kartinDecNums);
                // The pre-acceleration list is the noisy one, whichever channel key it went to.
                // The post list is the normalvalue string.
                pvpInfoForExternal.setDelayListPreAcc(majorChannelStr);
                pvpInfoForExternal.setDelayListAfterAcc(normalCache);
                pvpInfoForExternal.setGameAppid(gameAppid);
                pvpInfoForExternal.setPackageName(packageName);
                pvpInfoForExternal.setPvpStartTime(String.valueOf(AccStatusManager.INSTANCE.getAccEndTime()));
                pvpInfoForExternal.setPvpEndTime(String.valueOf(AccStatusManager.INSTANCE.getLastDelayTime()));
                float accScore = NumberParser.toFloatOrFallback(AccGlobalState.accEffect, 4);
                pvpInfoForExternal.setAccEffect((int) accScore);
                listener.onPvpInfo(pvpInfoForExternal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAvgDelay(float avgDelay) {
        this.avgDelay = avgDelay;
    }

}
