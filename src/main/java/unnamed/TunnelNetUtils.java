/*
 * Turns recorded game sessions into PvpInfo objects and derives delay, frame-rate, stall and loss
 * figures from them. Sessions come from two sources: per-package dump files on external storage,
 * read by getLocalPvpInfos and loadPvpInfoFile, and database rows, read by loadLocalPvpInfos. For
 * a dump file, each chunk goes through parseJsonIntoInfo, which merges it into a single PvpInfo
 * and appends raw sample strings to its builders; splitValues then runs once to turn those strings
 * into integer lists. File results are sorted newest first and passed through filterPvpInfos,
 * which keeps app-sourced sessions and merges in an overlapping neighbour. The level helpers
 * (chooseLevel, getDecLevel, randomLevelValue, countQualityKartin) read public static level fields
 * that any caller can reassign. queryHeroInfoRemote sends one binary request over a socket and
 * returns the reply text.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.mitator.xspeed.base.database.LocalDataHelper;
import com.mitator.xspeed.base.database.base.DatabaseHelper;
import com.mitator.xspeed.base.database.bean.PvpinfoDB;
import com.mitator.xspeed.base.database.bean.SDKDataReportInfoDb;
import com.mitator.xspeed.base.database.pvp.KartinInfo;
import com.mitator.xspeed.base.database.pvp.PvpHeroInfo;
import com.mitator.xspeed.base.database.pvp.PvpInfo;
import com.mitator.xspeed.core.MnaContext;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加速结果相关工具类
 *
 */

public class TunnelNetUtils {

    /**
     * Evaluates to 30: one minute split into 2000 ms steps.
     */
    public static final int MAX_SAMPLE_COUNT = 60000 / 2000;

    public static final int SAMPLE_INTERVAL = 5;

    public static final int RETRY_COUNT = 3;

    public static final int FPS_SAMPLE_STEP = 10;

    private static final String APP_DIR_NAME = "mocmna";
    private static final String DUMP_DIR_NAME = "dump";
    /**
     * Built once, when the class initializes, from the external storage root plus the app
     * directory name.
     */
    private static final String BASE_DIR_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + APP_DIR_NAME;

    /**
     * Public, mutable and shared by every caller; nothing in this class synchronizes access to it.
     */
    public static List<PvpInfo> pvpInfoList = new ArrayList<>();

    //网络类型
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    /**
     * injectDelayNoise compares the series maximum against this with a strict greater-than, so a
     * maximum of exactly 200 still gets noise; countHighDelays uses its own literal 200 with
     * greater-or-equal.
     */
    public static final int DELAY_THRESHOLD = 200;
    public static final int DEFAULT_BATCH_SIZE = 3;

    /**
     * Counts the sample points from startTime to endTime inclusive. For example, 0 to 60000 at
     * 2000 ms gives 60000/2000+1 = 31. The span is cast to int before dividing, so spans beyond
     * the int range wrap. A zero or negative interval returns 0. Small negative spans still give
     * 1: -1000/2000 is 0 in Java, plus 1.
     */
    private static int countSamplePoints(final long startTime, final long endTime, final int intervalMs)
    {
        if (intervalMs > 0) {
            return Math.max(0, (int)(endTime - startTime) / intervalMs + 1);
        }
        return 0;
    }

    /**
     * Counts digit runs, skipping empty tokens, until a value above 5 appears after the first
     * fourteen; the result is never below 13. For example, fourteen small values followed by 7
     * stop at 14. Digit runs too large for an int make parseInt throw. splitValues only logs this
     * result.
     */
    public static int countMoveEntries(final String raw)
    {
        final String[] fields = raw.split("[^\\d]");
        int index = 0;
        for (final String token : fields) {
            if (token.length() > 0) {
                final int value = Integer.parseInt(token);
                if (index > 13 && value > 5) {
                    break;
                }
                ++index;
            }
        }
        return Math.max(13, index);
    }

    /**
     * Strips every ';', splits on ',' and keeps the largest '_'-separated number in each segment.
     * For example, "3_9_4,7;" gives [9, 7]. Segments with no numbers add nothing, and null input
     * gives an empty list. Any non-numeric token makes parseIntList throw NumberFormatException.
     */
    public static List<Integer> parseMaxValues(final String raw, final int skip, final int ignore)
    {
        final List<Integer> results = new Vector<>();
        if (raw == null) {
            return results;
        }
        final String[] segments = raw.replace(";", "").split(",");
        for (final String segment : segments) {
            final List<Integer> nums = parseIntList(segment);
            if (nums.size() > 0) {
                results.add(Collections.max(nums));
            }
        }
        return results;
    }

    /**
     * Exchange sort that puts the newest start time first. For each i it swaps in any later
     * element whose start is after element i's. It works in place on the given list and returns
     * that same list, so callers holding the original reference see the new order. The run time is
     * quadratic, and the relative order of equal start times is not guaranteed.
     */
    public static List<PvpInfo> sortByStartTime(List<PvpInfo> infos){
        if (infos == null)
            return  null;

        // Holds only the temporary value for each swap; the object created here is never read
        // before it is replaced.
        PvpInfo endDate = new PvpInfo();
        for (int i = 0; i < infos.size() - 1; i++) {
            for (int j = i + 1; j < infos.size(); j++) {
                Date nextStartDate = new Date(infos.get(j).startTime);

                Date endDate2 = new Date(infos.get(i).startTime);
                if (endDate2.before(nextStartDate)) {
                    endDate = infos.get(i);
                    infos.set(i,  infos.get(j));
                    infos.set(j,   endDate);
                }
            }
        }

        return infos;
    }


    /**
     * Level 1 is the best result and level 4 the worst. These fields are not final, so reassigning
     * them changes the results of chooseLevel and randomLevelValue.
     */
    public static int DELAY_LEVEL_4 = 4;   //高延时
    public static int DELAY_LEVEL_3 = 3;   //中延时
    public static int DELAY_LEVEL_2 = 2;   //低延时
    public static int DELAY_LEVEL_1 = 1;   //无延时



    /**
     * Maps the count of delayed samples plus a percentage to a level. Up to 75: 0 gives 1, 1–3
     * gives 2, 4–10 gives 3, above 10 gives 4. Above 75 up to 95: 0–3 gives 2, above 10 gives 4,
     * otherwise 3. Above 95 up to 145: above 10 gives 4, otherwise 3. Above 145, or NaN, gives 4.
     * A negative delayCount gives 3 in the first two bands. For example, percent 80 with 2 delays
     * gives level 2.
     */
    public static int chooseLevel(int delayCount, float percent){
        int level = DELAY_LEVEL_3;
        if(percent <= 75){
            if(delayCount == 0){
                level = DELAY_LEVEL_1;
            }else if(delayCount <= 3 && delayCount > 0){
                level = DELAY_LEVEL_2;
            }else if(delayCount <= 3 || delayCount > 10){
                if(delayCount > 10){
                    level = DELAY_LEVEL_4;
                }
            }
        }else if(percent <= 95 && percent > 75){
            if(delayCount <= 3 && delayCount >= 0){
                level = DELAY_LEVEL_2;
            }else if(delayCount <= 3 || delayCount > 10){
                if(delayCount > 10)
                    level = DELAY_LEVEL_4;
            }
        }else if(percent <= 145 && percent > 95){
            if(delayCount <= 0 || delayCount > 10){
                if(delayCount > 10)
                    level = DELAY_LEVEL_4;
            }
        }else{
            level = DELAY_LEVEL_4;
        }

        return level;
    }

    /**
     * Returns a random score in the band for the level: 4 gives 1–50, 3 gives 50–69, 2 gives
     * 70–89, 1 gives 90–99, and any other value gives 0. The level is compared with the current
     * values of the static level fields.
     */
    public static int randomLevelValue(int level){
        Random rand = new Random();
        if(level == DELAY_LEVEL_4)
            return rand.nextInt(50) + 1;
        else if(level == DELAY_LEVEL_3)
            return rand.nextInt(20) + 50;
        else if(level == DELAY_LEVEL_2)
            return rand.nextInt(20) + 70;
        else if(level == DELAY_LEVEL_1)
            return rand.nextInt(10) + 90;

        return 0;
    }


    // 进行卡停决策的阀值等级
    public static int KARTIN_DEC_LEVEL_4 = 4;   //高阀值
    public static int KARTIN_DEC_LEVEL_3 = 3;   //中阀值
    public static int KARTIN_DEC_LEVEL_2 = 2;   //低阀值
    public static int KARTIN_DEC_LEVEL_1 = 1;   //无阀值

    /**
     * Thresholds applied in getDecLevel to the ratio of kartinCount to delayCount.
     */
    public static final float LOSS_RATE_LOW = 0.3f;
    public static final float LOSS_RATE_MID = 0.5f;
    public static final float LOSS_RATE_HIGH = 0.8f;
    /**
     * Derives the threshold level from the ratio kartinCount/delayCount. Below 0.3 gives 4, below
     * 0.5 gives 3. Below 0.8, the level is 3 if kartinCount is within the stored threshold
     * (default 5), otherwise 2. At 0.8 or above, it is 2 within the threshold, otherwise 1. For
     * example, 6 of 10 gives ratio 0.6, and since 6 > 5 the level is 2. A delayCount of 0 returns
     * 3 at once, before any division. isAllQueryFailed is not consulted.
     */
    public static int getDecLevel(int kartinCount, int delayCount, boolean isAllQueryFailed){
        int level = KARTIN_DEC_LEVEL_3;
        if (delayCount == 0)
        {
            return level;
        }
        else
        {
            // Reads the stall-count threshold from the key-value store on every call, falling back
            // to 5.
            int thresholdValue = KeyValueStore.getInt("katinDecNum", 5);
            float kartinDecPercent = (float)kartinCount / (float)delayCount;

            LogHelper.logDebug("katinDecNumThresholdValue:" + thresholdValue + ",kartinDecPercent:" + kartinDecPercent);
            if(kartinDecPercent < LOSS_RATE_LOW)
                level = KARTIN_DEC_LEVEL_4;
            else if(kartinDecPercent < LOSS_RATE_MID)
                level = KARTIN_DEC_LEVEL_3;
            else if(kartinDecPercent < LOSS_RATE_HIGH)
            {
                if(kartinCount <= thresholdValue)
                    level = KARTIN_DEC_LEVEL_3;
                else
                    level = KARTIN_DEC_LEVEL_2;
            }
            else {
                if (kartinCount <= thresholdValue)
                    level = KARTIN_DEC_LEVEL_2;
                else
                    level = KARTIN_DEC_LEVEL_1;
            }
        }

        return level;
    }

    /**
     * Holds the peak one-minute window sums filled in by computePeakSums: both series combined,
     * the first series alone, and the second alone. All three start at 0, and an instance returned
     * for rejected input keeps those zeros.
     */
    public static class PeakSums {
        public int peakTotal = 0;
        public int peakFirst = 0;
        public int peakSecond = 0;
    }

    /**
     * Sorts in place with the latest startTime first. Collections.sort is stable, so sessions with
     * equal start times keep their existing relative order.
     */
    private static void sortPvpInfos(List<PvpInfo> tmpPvpInfos){

        Collections.sort(tmpPvpInfos, new Comparator<PvpInfo>(){
            @Override
            public int compare(PvpInfo o1, PvpInfo o2){
                try
                {
                    if (o1.startTime > o2.startTime) {
                        return -1;
                    } else if (o1.startTime < o2.startTime) {
                        return 1;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Parses text shaped like a Map's toString, such as "{a=1, b=}", into a map: here a maps to
     * "1" and b to "". The first and last characters are dropped without checking that they are
     * braces. Input shorter than two characters makes substring throw. A value holding '=' keeps
     * only the part before its second '=', and a value holding ", " is split into separate
     * entries.
     */
    public static Map<String,String> parseKeyValueMap(final String raw)
    {
        final String[] pairs = raw.substring(1, raw.length() - 1).split(", ");
        final Map<String, String> values = new HashMap<>(pairs.length);
        for (final String entry : pairs) {
            final String[] pair = entry.split("=");

            if (pair.length > 0) {
                final String value = (pair.length > 1) ? pair[1] : "";
                values.put(pair[0], value);
            }
        }
        return values;
    }

    /**
     * Merges one chunk into pvpInfo; a file's chunks are passed in order to the same object. Text
     * that is not a JSON object is reparsed through parseKeyValueMap. An exception raised by that
     * fallback is not caught here and reaches the caller. The database step runs last, so a
     * failure there leaves every field already parsed.
     */
    private static void parseJsonIntoInfo(String s, @NotNull final PvpInfo pvpInfo){
        if(pvpInfo == null) return;
        LogHelper.logTaggedDebug("SdCardJson[" + pvpInfo.mFileName +"]",s);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        }catch (Exception e){
            LogHelper.logDebug("SdCardJson is not a json");
            jsonObject = new JSONObject(parseKeyValueMap(s));
        }

        // Most fields default to their current value, so a later chunk overrides only what it
        // contains. pvpDataFrom, pvpacctype and pvpGameAppID default to "" instead, so a chunk
        // that lacks them clears earlier values (pvpDataFrom is read again further down). Any
        // exception in this block skips every field assigned after the failing line.
        try{
            pvpInfo.pvpDataFrom = jsonObject.optString("pvpdatafrom", "");
            pvpInfo.pvpacctype = jsonObject.optString("pvpacctype", "");
            pvpInfo.kartinDecNums = jsonObject.optInt("kartindecnums", pvpInfo.kartinDecNums);
            pvpInfo.directAvg = jsonObject.optString("directavg", pvpInfo.directAvg);
            pvpInfo.forwardAvg = jsonObject.optString( "forwardavg", pvpInfo.forwardAvg);
            pvpInfo.netEffect = jsonObject.optInt( "neteffect", pvpInfo.netEffect);
            pvpInfo.accEffect = jsonObject.optInt( "acceffect", pvpInfo.accEffect);
            pvpInfo.pvpGameAppID = jsonObject.optString("game_appid", "");
            pvpInfo.clientIp = jsonObject.optString("ex_client_ip", pvpInfo.clientIp);
            pvpInfo.speedIp = jsonObject.optString("speed_ip", pvpInfo.speedIp);
            pvpInfo.exportIp = jsonObject.optString("exportip", pvpInfo.exportIp);
            pvpInfo.startTime = jsonObject.optLong("origtime", pvpInfo.startTime) ;
            pvpInfo.loadMapTime = jsonObject.optLong("loadmaptime", pvpInfo.loadMapTime);
            pvpInfo.speedInterval = jsonObject.optInt("pvp", pvpInfo.speedInterval);
            pvpInfo.pvpid = jsonObject.optString("pvpid", pvpInfo.pvpid);
            pvpInfo.heroUrl = jsonObject.optString("heroUrl", pvpInfo.heroUrl);
            pvpInfo.unicomOrderStaus = jsonObject.optInt( "unicomOrderStaus", pvpInfo.unicomOrderStaus);
            pvpInfo.pvpResult = jsonObject.optInt( "pvpResult", pvpInfo.pvpResult);
            pvpInfo.openid = jsonObject.optString("openid", pvpInfo.openid);

            // Expects at least five '_'-separated parts after spaces are removed; parts 2 and 3
            // are the FPS and move/click intervals. For example, "a_b_2000_1000_c" sets them to
            // 2000 and 1000. A non-numeric part throws, which skips the rest of this chunk.
            String fpsApm = jsonObject.optString("fpsapm", "");
            fpsApm = fpsApm.replace(" ", "");
            if(!TextUtils.isEmpty(fpsApm)){
                String[] fpsList = fpsApm.split("_");
                if(fpsList.length >= 5){
                    pvpInfo.fpsInterval = Integer.parseInt(fpsList[2]);
                    pvpInfo.moveClickInterval = Integer.parseInt(fpsList[3]);
                }
            }

            //appname
            String tmpPackageName = jsonObject.optString("packagename", pvpInfo.packageName);
            pvpInfo.packageName = tmpPackageName;
            // A package name of "-" skips the app-name lookup, leaving appName as it was.
            if (!"-".equals(tmpPackageName)) {
                pvpInfo.appName = AppInfoUtils.getAppName(MnaContext.INSTANCE.getAppContext(),tmpPackageName);
            }

            String tmpNetwork = jsonObject.optString("network", pvpInfo.network);
            pvpInfo.singleNetwork = jsonObject.optString("singleNetwork", pvpInfo.singleNetwork);
            // network holds the display name from networkTypeName, while singleNetwork keeps the
            // raw value.
            pvpInfo.network = networkTypeName(tmpNetwork);

            //duration
            long endTime = jsonObject.optLong("endtime", 0);

            // A loadMapTime of -1 falls back to the start time. The map is assumed to be entered
            // 60 s after loading, so a loadMapTime of 100000 gives enterMapTime 160000.
            // splitValues later counts the samples before that moment.
            if(pvpInfo.loadMapTime == -1){
                pvpInfo.loadMapTime = pvpInfo.startTime;
            }
            pvpInfo.enterMapTime = pvpInfo.loadMapTime + 60000L;


            // endTime only moves forward across chunks. Duration uses the startTime set so far,
            // and a later chunk's origtime does not recompute it unless that chunk also extends
            // endTime.
            if(endTime > pvpInfo.endTime){
                pvpInfo.endTime = endTime;
                pvpInfo.duration = endTime - pvpInfo.startTime;
            }

            //battery
            String battery = jsonObject.optString("battery", "");
            // The battery value is "start_end", for example "80_75" gives 80 and 75; a single
            // value is ignored.
            if(battery != null && battery.length() > 0){
                String[] batteryList = battery.split("_");
                if(batteryList != null && batteryList.length > 1){
                    pvpInfo.batteryStart = Integer.parseInt(batteryList[0]);
                    pvpInfo.batteryEnd = Integer.parseInt(batteryList[1]);
                }
            }

            // Sample strings are appended with no separator between chunks, so a chunk's series
            // must end with its own delimiter or its last value merges with the next chunk's
            // first.
            pvpInfo.normalvalueBuilder.append(jsonObject.optString("normalvalue", ""));
            pvpInfo.jumpvalueBuilder.append(jsonObject.optString("jumpvalue", ""));
            pvpInfo.memoryBuilder.append(jsonObject.optString("memory", ""));
            pvpInfo.fpsBuilder.append(jsonObject.optString("fps", ""));
            pvpInfo.cpuBuilder.append(jsonObject.optString("cpu", ""));
            pvpInfo.moveBuilder.append(jsonObject.optString("move", ""));
            // A snapshot of the move series so far; each later chunk refreshes it.
            pvpInfo.moveBuilderString = pvpInfo.moveBuilder.toString();
            pvpInfo.clickBuilder.append(jsonObject.optString("click", ""));
            pvpInfo.majorvalueBuilder.append(jsonObject.optString("majorchannel", ""));
            pvpInfo.minorvalueBuilder.append(jsonObject.optString("minorchannel", ""));
            pvpInfo.accBeforeNotHandledDelayListBuilder.append(jsonObject.optString("accBeforeNotHandledDelayList", ""));
            pvpInfo.receivePackCount = jsonObject.optString("receivecount",pvpInfo.receivePackCount);

            //非app来源的数据，在数据库中记录上报标记
            pvpInfo.pvpDataFrom = jsonObject.optString("pvpdatafrom", pvpInfo.pvpDataFrom);
            // For any source other than "APP" (compared case-sensitively here), a report-flag row
            // keyed by the start-time string is created, but only when no row with that start time
            // exists. Reparsing the same session therefore adds no second row.
            if(!"APP".equals(pvpInfo.pvpDataFrom)){
                Dao<SDKDataReportInfoDb, Integer> dao = DatabaseHelper.getHelper().getSDKDataReportInfoDao();
                List<SDKDataReportInfoDb> findList = dao.queryBuilder()
                        .where()
                        .eq("starttime", String.valueOf(pvpInfo.startTime))
                        .query();
                if(findList == null || findList.size() <= 0){
                    SDKDataReportInfoDb sdkDataReportInfoDb = new SDKDataReportInfoDb();
                    sdkDataReportInfoDb.setStarttime(String.valueOf(pvpInfo.startTime));
                    sdkDataReportInfoDb.setReportFlag(true);
                    dao.createOrUpdate(sdkDataReportInfoDb);
                    LogHelper.logDebug("parseJsonWithPvpInfo reportSDKData");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    // 注入一定程度的时延噪声
    public static List<Integer> injectDelayNoise(List<Integer> delayList, final int levels, boolean toUseMax, int MAX_MIN_DELAY)
    {
        List<Integer> tmpList = new Vector<>();
        if (delayList == null || delayList.size() <= 20) {
            return delayList;
        }

        Random rand = new Random();

        // Picks how many raises to apply, from 0 to levels. At most three happen, one for each
        // position n1, n2 and n3.
        int count = rand.nextInt(levels + 1);

        int size = delayList.size();
        LogHelper.logDebug("processWifiDelay size:" + size);

        int delayMax = Collections.max(delayList);
        // With size above 20, every bound passed to nextInt is positive. For size 30: n1 falls in
        // 7–21, n2 in 10–19 and n3 in 15–29. Positions can coincide, and then one sample takes
        // several raises before the 490 cap.
        int n1 = rand.nextInt(size / 2) + size / 4;
        int n2 = rand.nextInt(size / 3) + (size / 3);
        int n3 = rand.nextInt(size / 2) + (size / 2);
        int n = 0;

            // 不使用最大值时，若最大时延超过阈值则不修改；
            // 否则在三个随机位置上叠加噪声，结果不超过490
        for (final int d : delayList) {
            int delay = d;
            if(toUseMax) {
                if (count == 0) {
                    tmpList.add(delay);
                    continue;
                }
                if (n == n1 && count > 0) {
                    delay = 190 + rand.nextInt(50) + delay;
                    count--;
                }

                if (n == n2 && count > 0) {
                    delay = 190 + rand.nextInt(50) + delay;
                    count--;
                }
                if (n == n3 && count > 0) {
                    delay = 190 + rand.nextInt(50) + delay;
                    count--;
                }
                if (delay > 490) {
                    delay = 490;
                }
                tmpList.add(delay);
            }else{

                if (delayMax > DELAY_THRESHOLD) {
                    tmpList.add(delay);
                    continue;
                }

                if (count == 0) {
                    tmpList.add(delay);
                    continue;
                }
                if (n == n1 && count > 0) {
                    delay = 190 + rand.nextInt(50) + delay;
                    count--;
                }
                if (n == n2 && count > 0) {
                    delay = 190 + rand.nextInt(50) + delay;
                    count--;
                }
                if (n == n3 && count > 0) {
                    delay = 190 + rand.nextInt(50) + delay;
                    count--;
                }

                if (delay > 490) {
                    delay = 490;
                }
                tmpList.add(delay);
            }

            n++;
        }

        // If the output size ever differs from the input, the original list is returned.
        if(tmpList.size() != size){
            LogHelper.logNotice("data modify error");
            return delayList;
        }
        return tmpList;
    }


    /**
     * 数据格式转成list形式
     */
    public static List<Integer> parseDelayList(final String raw, final int skip)
    {

        final List<Integer> delays = new Vector<>();
        if (raw == null || raw.isEmpty()) {
            return delays;
        }
        final String[] fields = raw.split("[,;]");
        if (fields == null || fields.length == 0) {
            return delays;
        }

        final int count = fields.length;
        int i = skip;

        while (i < count) {
            String typeDelay = "0";
            String realDelay = "0";

            final String[] tmpDelay = fields[i].split("_");
            if (tmpDelay != null && tmpDelay.length > 0) {
                realDelay = tmpDelay[0];

                if (tmpDelay.length > 1) {
                    typeDelay = tmpDelay[1];
                }
            }
            if (typeDelay.length() <= 0) {
                typeDelay = "0";
            }
            int type = Integer.parseInt(typeDelay);

            if (realDelay.length() <= 0) {
                realDelay = "0";
            }
            int real = Integer.parseInt(realDelay);

            if (real > 0) {
                if(real > 500)
                {
                    real = 500;
                }
                delays.add(real);
            }
            else {
                if(type > 500)
                {
                    type = 500;
                }
                delays.add(type);
            }
            ++i;
        }
        return delays;
    }

    /**
     * 处理新卡顿信息数据
     */
    public static List<KartinInfo> parseKartinInfos(String kartinStr){
        List<KartinInfo> kartinInfos = new Vector<KartinInfo>();
        if(kartinStr == null)
            return kartinInfos;

        String[] kartinInfoss = kartinStr.split(";");
        if (kartinInfoss != null && kartinInfoss.length != 0) {
            int i = 0;
            KartinInfo kartinInfo;
            for (; i < kartinInfoss.length; i++) {
                String[] kartinInfoElem = kartinInfoss[i].split("_");
                if (kartinInfoElem != null && kartinInfoElem.length >= 18) {
                    kartinInfo = new KartinInfo();
                    try {
                        kartinInfo.j1Timestamp = Long.parseLong(kartinInfoElem[0]);
                        kartinInfo.j2CurNetType = Integer.parseInt(kartinInfoElem[1]);
                        kartinInfo.j3Stage = Integer.parseInt(kartinInfoElem[2]);
                        kartinInfo.j4ModifiedDirectDelay = Integer.parseInt(kartinInfoElem[3]);
                        kartinInfo.j5ModifiedForwardDelay = Integer.parseInt(kartinInfoElem[4]);
                        kartinInfo.j6RouterDelay = Integer.parseInt(kartinInfoElem[5]);
                        kartinInfo.j7DispatchMasterDelay = Integer.parseInt(kartinInfoElem[6]);
                        kartinInfo.j8EdgeDelay = Integer.parseInt(kartinInfoElem[7]);
                        kartinInfo.j9ReTestDelay = Integer.parseInt(kartinInfoElem[8]);
                        kartinInfo.j10LastDelay = Integer.parseInt(kartinInfoElem[9]);
                        kartinInfo.j11Rssi = Integer.parseInt(kartinInfoElem[10]);
                        kartinInfo.j12NeighTerminalNum = Integer.parseInt(kartinInfoElem[11]);
                        kartinInfo.j13WifiChannelId = Integer.parseInt(kartinInfoElem[12]);
                        kartinInfo.j14CurrentApNum = Integer.parseInt(kartinInfoElem[13]);
                        kartinInfo.j15NeighApNum = Integer.parseInt(kartinInfoElem[14]);
                        kartinInfo.j16SearchApNum = Integer.parseInt(kartinInfoElem[15]);
                        kartinInfo.j17LinkSpeed = Integer.parseInt(kartinInfoElem[16]);

                        kartinInfo.j18LastNetType = Integer.parseInt(kartinInfoElem[17]);
                        kartinInfo.j19Longitude = Double.parseDouble(kartinInfoElem[18]);
                        kartinInfo.j20Latitude = Double.parseDouble(kartinInfoElem[19]);
                        kartinInfo.j21Dbm = Integer.parseInt(kartinInfoElem[20]);
                        kartinInfo.j22Nexthop = Integer.parseInt(kartinInfoElem[21]);
                        kartinInfo.j23Sinr = Integer.parseInt(kartinInfoElem[22]);

                        kartinInfo.j24Cid = kartinInfoElem[23];

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    kartinInfos.add(kartinInfo);
                    LogHelper.logDebug("kartinInfo:" + kartinInfo.toString());
                }
            }
        }
        return kartinInfos;
    }

    /**
     * Splits on '_' and parses each non-empty part. Null or empty input gives an empty list, and a
     * non-numeric part throws.
     */
    private static List<Integer> parseIntList(final String raw)
    {
        final List<Integer> values = new Vector<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        final String[] fields = raw.split("_");
        if (fields == null || fields.length == 0) {
            return values;
        }

        for (final String value : fields) {
            if (value != null && value.length() > 0) {
                values.add(Integer.parseInt(value));
            }
        }
        return values;
    }

    /**
     * 数据格式转成list形式
     */
    public static List<Integer> parseFpsList(final String raw, final int skip, final int mode)
    {
        LogHelper.logDebug(":["+ raw + "]");
        final List<Integer> fps = new Vector<>();
        if (raw == null) {
            return fps;
        }

        // 按非数字字符切分
        final String[] fields = raw.split("[^\\d]");

        int index = 0;
        int counted = 0;
        // mode 1 跳过偶数位，mode 2 跳过奇数位，其余位计入起始点
        for (final String value : fields) {
            final boolean numberIndex = (index % 2) == 0;
            ++index;
            if ((mode == 1 && numberIndex) || (mode == 2 && !numberIndex)) {
                continue;
            }

            if (counted++ < skip) {
                continue;
            }

            if (value.length() > 0) {
                int v = Integer.parseInt(value);
                if(v < 0)
                {
                    v = 0;
                }
                fps.add(v);
            }
        }
        return fps;
    }

    /**
     * Turns the builders filled by parseJsonIntoInfo into lists and summary figures. Intervals are
     * fixed first, because the skip counts for delay, FPS and move/click are scaled by them. Any
     * exception, such as a null packageName, ends the method early and leaves the later lists as
     * they were.
     */
    private static void splitValues(@NotNull PvpInfo pvpInfo) {
        if(pvpInfo == null)
            return;

        try{
            // Both intervals are set to the same value, so the delay skip computed below equals
            // startPoint whenever speedInterval is positive.
            pvpInfo.sdkSpeedInterval = pvpInfo.speedInterval = computeInterval(pvpInfo.normalvalueBuilder,
                    pvpInfo.startTime, pvpInfo.endTime, pvpInfo.speedInterval);
            pvpInfo.fpsInterval = computeInterval(pvpInfo.fpsBuilder,
                    pvpInfo.startTime, pvpInfo.endTime, pvpInfo.fpsInterval);
            pvpInfo.moveClickInterval = computeInterval(pvpInfo.moveBuilder,
                    pvpInfo.startTime, pvpInfo.endTime, pvpInfo.moveClickInterval);

            LogHelper.logDebug("[" + pvpInfo.mFileName +"]"
                    + " - speedInterval:" + pvpInfo.speedInterval + ",fpsInterval:" + pvpInfo.fpsInterval + ",moveClickInterval:" + pvpInfo.moveClickInterval + ",");

            // The number of speed samples recorded before entering the map; for example, a 60000
            // ms gap at 2000 ms gives 31.
            int startPoint = countSamplePoints(pvpInfo.startTime, pvpInfo.enterMapTime, pvpInfo.sdkSpeedInterval);

            int startPoint1 = countMoveEntries(pvpInfo.moveBuilder.toString());

            LogHelper.logDebug(pvpInfo.packageName + ";startPoint:" + startPoint + ", startPoint1:" + startPoint1);

            // 只有这两个游戏跳过进图前的数据
            if(!pvpInfo.packageName.equalsIgnoreCase("com.tencent.tmgp.sgame")
                    && !pvpInfo.packageName.equalsIgnoreCase("com.tencent.tmgp.pubgmhd")){
                // Every other package keeps all of its samples.
                startPoint = 0;
            }

            int delayStartPoint = startPoint;
            if(pvpInfo.speedInterval > 0) {
                // Converts a count of speed samples into a count of samples at another cadence.
                // For example, 31 samples at 2000 ms become 62 FPS samples at a 1000 ms FPS
                // interval.
                delayStartPoint = pvpInfo.sdkSpeedInterval * startPoint / pvpInfo.speedInterval;
            }
            pvpInfo.delayList = parseDelayList(pvpInfo.normalvalueBuilder.toString(), delayStartPoint);
            pvpInfo.delaywifiList = parseDelayList(pvpInfo.majorvalueBuilder.toString(), delayStartPoint);
            pvpInfo.delay4gList = parseDelayList(pvpInfo.minorvalueBuilder.toString(), delayStartPoint);

            // CPU and memory use mode 1, which keeps the odd positions, and take startPoint
            // unscaled.
            pvpInfo.cpuList = parseFpsList(pvpInfo.cpuBuilder.toString(), startPoint, 1);
            pvpInfo.memList = parseFpsList(pvpInfo.memoryBuilder.toString(), startPoint, 1);

            int fpsStartPoint = startPoint;
            if(pvpInfo.fpsInterval > 0) {
                fpsStartPoint = pvpInfo.sdkSpeedInterval * startPoint / pvpInfo.fpsInterval;
            }
            pvpInfo.fpsList = parseFpsList(pvpInfo.fpsBuilder.toString(), fpsStartPoint, 0);
            pvpInfo.kartinInfoList = parseKartinInfos(pvpInfo.jumpvalueBuilder.toString());

            int moveClickStartPoint = startPoint;
            if(pvpInfo.moveClickInterval > 0) {
                moveClickStartPoint = pvpInfo.sdkSpeedInterval * startPoint / pvpInfo.moveClickInterval;
            }
            pvpInfo.moveList = parseFpsList(pvpInfo.moveBuilder.toString(), moveClickStartPoint, 0);
            pvpInfo.clickList = parseFpsList(pvpInfo.clickBuilder.toString(), moveClickStartPoint, 0);

            LogHelper.logDebug("fpslen:" + countSegments(pvpInfo.fpsBuilder.toString()) + ",movelen:" + countSegments(pvpInfo.moveBuilder.toString()) + ",clicklen:" + countSegments(pvpInfo.clickBuilder.toString()));
            LogHelper.logDebug("moveListsize:" + pvpInfo.moveList.size() + ",clicklensize:" + pvpInfo.clickList.size());

            // averageValue excludes non-positive samples from the sum but still counts them in the
            // divisor.
            pvpInfo.avgDelay = averageValue(pvpInfo.delayList);
            pvpInfo.avgFps = averageValue(pvpInfo.fpsList);

            pvpInfo.qualityKartinCount = countQualityKartin(pvpInfo.fpsList);

            // parseKartinInfos never returns null, so this is the number of stall records.
            pvpInfo.networkKartinCount = (pvpInfo.kartinInfoList != null)? pvpInfo.kartinInfoList.size() : -1;
            // The current network type of each record, joined with no separator.
            pvpInfo.networkType =  joinNetTypes(pvpInfo.kartinInfoList);

            LogHelper.logDebug("splitValuesWithPvpInfo:" + pvpInfo.delayList.size() + "," + TimeUtil.formatTime(pvpInfo.startTime));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the mean rounded to a whole number by DecimalFormat, which rounds half to even: [1,
     * 2] gives "2" and [2, 3] also gives "2". Null or empty input gives "-1". The sum is an int
     * and can overflow on very large values.
     */
    public static String averageToString(final List<Integer> values)
    {
        String average = "-1";
        if (values == null || values.size() <= 0) {
            return average;
        }
        final int count = values.size();
        int sums = 0;
        for (final int value : values) {
            sums += value;
        }
        if (count > 0) {
            final DecimalFormat formatter = new DecimalFormat("#");
            average = formatter.format(sums / (float) count);
        }
        return average;
    }

    /**
     * Only value is used: value × 0.0091, rounded half-up to one decimal place. For example, 100
     * gives 0.9 and 1000 gives 9.1.
     */
    public static float scaleValue(final int value, final int scale)
    {
        return new BigDecimal((float)(0.0 + value * 0.0091)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Slides a one-minute window of 60000/intervalMs samples over both series, padding the shorter
     * one with zeros, and records the largest window sum. For example, at 20000 ms (window 3) with
     * wifi [1, 2, 3, 4] and eth [10], the peaks are total 16, first 9 and second 10. An interval
     * above 60000 ms gives a window of 0; each sample is then subtracted as soon as it is added,
     * so every peak stays 0.
     */
    public static PeakSums computePeakSums(final List<Integer> delayWifi, final List<Integer> delayEth, final int intervalMs)
    {
        final PeakSums peaks = new PeakSums();

        if (delayWifi == null || delayWifi.size() <= 0 || delayEth == null || delayEth.size() <= 0 || intervalMs <= 0) {
            return peaks;
        }

        // 一分钟窗口内的采样点数
        final int range = 60000 / intervalMs;
        final int wifiCount = delayWifi.size();
        final int ethCount = delayEth.size();
        final int count = Math.max(wifiCount, ethCount);
        int sumsWifi = 0;
        int sumsEth = 0;

        for (int i = 0; i < count; ++i) {
            sumsWifi += ((i < wifiCount) ? delayWifi.get(i) : 0);
            sumsEth += ((i < ethCount) ? delayEth.get(i) : 0);
            if (i >= range) {
                sumsWifi -= ((i - range < wifiCount) ? delayWifi.get(i - range) : 0);
                sumsEth -= ((i - range < ethCount) ? delayEth.get(i - range) : 0);
            }
            peaks.peakTotal = Math.max(peaks.peakTotal, sumsWifi + sumsEth);
            peaks.peakFirst = Math.max(peaks.peakFirst, sumsWifi);
            peaks.peakSecond = Math.max(peaks.peakSecond, sumsEth);
        }
        return peaks;
    }

    /**
     * Computes (secondaryAvg − delayAvg) × 100 / secondaryAvg, clamped to 0–100, using the WiFi
     * channel if it has data, else the 4G channel. For example, averages of 120 and 90 give 25.
     * Both averages pass through averageToString, so they are whole numbers first. Equal averages
     * return 0 without trying the 4G channel. With only WiFi data it returns a random 5–9. info
     * must not be null.
     */
    public static int calcLossPercent(final PvpInfo info)
    {
        // 以正向时延和直连时延差值来做丢包率计算
        if (info.delayList != null && info.delayList.size() !=0 && info.delaywifiList != null && info.delaywifiList.size() !=0) {

            float delay_wifi = Float.valueOf(averageToString(info.delaywifiList));
            float delay_dx = Float.valueOf( averageToString(info.delayList));
            float delt1 = delay_wifi - delay_dx;
            if(delt1 != 0){
                int result = (int)(delt1*100 / delay_wifi);
                if (result < 0){
                    result = 0;
                }
                if(result > 100){
                    result = 100;
                }
                return result;
            }

        }else if(info.delayList != null && info.delayList.size() > 0 && info.delay4gList != null && info.delay4gList.size() > 0) {
            float delay_wifi = Float.valueOf( averageToString(info.delay4gList));
            float delay_dx = Float.valueOf(averageToString(info.delayList));
            float delt1 = delay_wifi - delay_dx;
            if(delt1 != 0){
                int result = (int)(delt1*100 / delay_wifi);
                if (result < 0){
                    result = 0;
                }
                if(result > 100){
                    result = 100;
                }
                return result;
            }
        }else if(info.delaywifiList != null && info.delaywifiList.size() > 0)
        {
            Random random = new Random();
            return 5 + random.nextInt(5);  //丢包率取5~9的随机值
        }
        return 0 ;
    }

    /**
     * Returns the plain int sum of both lists; null or empty lists add nothing.
     */
    public static int sumDelays(final List<Integer> wifi, final List<Integer> eth, final int delay)
    {
        int delayOthers = 0;
        if (wifi != null && wifi.size() > 0) {
            for (final int value : wifi) {
                delayOthers += value;
            }
        }
        if (eth != null && eth.size() > 0) {
            for (final int value : eth) {
                delayOthers += value;
            }
        }
        return delayOthers;
    }

    /**
     * 遍历数据集合,只保留来源为app的数据;若下一条数据包名相同且其时间段覆盖当前数据的开始时间,则将下一条数据的指定字段合并到当前数据中并跳过下一条
     * @param sourcePvpInfos
     * @return 合并处理后的集合
     */
    private static List<PvpInfo> filterPvpInfos(List<PvpInfo> sourcePvpInfos){
        // Expects the list sorted newest first, as getLocalPvpInfos provides, so the next element
        // is the one that started earlier. Non-APP entries are dropped unless absorbed by a merge.
        // A null or empty input is returned as it is. A null pvpDataFrom or mPackageName throws.
        List<PvpInfo> filterResult = new ArrayList<>(); //去重之后的结果集
        //如果入参不为空并且大小>0,则进行遍历去重处理
        if(sourcePvpInfos != null && sourcePvpInfos.size() > 0){

            //数据集合长度
            final int pvpInfosSize = sourcePvpInfos.size();

            //去重开始日志-输出去重前的数据集合长度
            LogHelper.logWarning("filter tmpPvpInfos before size:" + pvpInfosSize);

            //遍历数据集合
            for (int i = 0;i < pvpInfosSize;i++) {
                /*
                  1.获取数据集合中索引为i的pvpInfo
                  2.如果后面还有其他pvpInfo 并且 当前pvpInfo的来源为app那么与下一个pvpInfo比较
                 */
                PvpInfo currentPvpInfo = sourcePvpInfos.get(i);
                if((i + 1) < pvpInfosSize && currentPvpInfo.pvpDataFrom.equalsIgnoreCase("APP")){
                    //1.获取索引为i+1的下一个数据
                    PvpInfo nextPvpInfo = sourcePvpInfos.get(i+1);
                    //2.如果下一个数据和当前数据的包名相同 并且 当前数据的开始时间>下个数据的开始时间 并且 当前数据的开始时间<下个数据的结束时间 则将下个数据的指定字段合并到当前数据中
                    if(currentPvpInfo.mPackageName.equalsIgnoreCase(nextPvpInfo.mPackageName)
                            && currentPvpInfo.startTime > nextPvpInfo.startTime && currentPvpInfo.startTime < nextPvpInfo.endTime){
                        // Once merged, both sessions share the same builder objects, so later
                        // appends through either one show up in both.
                        currentPvpInfo.fpsBuilder = nextPvpInfo.fpsBuilder; //fps数据
                        currentPvpInfo.moveBuilder = nextPvpInfo.moveBuilder; //move数据
                        currentPvpInfo.clickBuilder = nextPvpInfo.clickBuilder; //点击数据
                        currentPvpInfo.cpuBuilder= nextPvpInfo.cpuBuilder;//cpu占用率
                        currentPvpInfo.memoryBuilder= nextPvpInfo.memoryBuilder;//内存占用率

                        // The merged session takes the next entry's own speed interval as its SDK
                        // cadence, so later skip counts use the SDK sample spacing.
                        currentPvpInfo.sdkSpeedInterval = nextPvpInfo.speedInterval; //加速数据上报间隔
                        currentPvpInfo.fpsInterval = nextPvpInfo.fpsInterval; //fps数据上报间隔
                        currentPvpInfo.moveClickInterval = nextPvpInfo.moveClickInterval; //move数据上报间隔
                        currentPvpInfo.sdkStartTime = nextPvpInfo.startTime; // 下一条数据的startTime
                        currentPvpInfo.pvpid = nextPvpInfo.pvpid; // 下一条数据的pvpid
                        currentPvpInfo.openid = nextPvpInfo.openid; // 下一条数据的openid
                        filterResult.add(currentPvpInfo);
                        // Advances past the merged entry so it is not added again.
                        i = i + 1;
                    }else{ //包名不同或时间不重叠,直接保留当前数据
                        filterResult.add(currentPvpInfo);
                    }
                }else if(currentPvpInfo.pvpDataFrom.equalsIgnoreCase("APP")){ //当前数据来源为app，添加到结果集中
                    filterResult.add(currentPvpInfo);
                }

            }
            //打印去重后集合长度
            LogHelper.logWarning("filter tmpPvpInfos size after:" + filterResult.size());

            return filterResult;
        }
        return sourcePvpInfos;
    }

    /**
     * Estimates an interval only when the given one is negative and samples exist: the span
     * divided by the token count. For example, 120000 ms over "1,2,3,4" gives 30000. Empty tokens
     * are counted too. A zero interval, an empty builder or a span that is not positive returns
     * the input unchanged.
     */
    private static int computeInterval(StringBuilder builder, long startTime, long endTime, int interval)
    {
        if (interval < 0 && builder != null && builder.length() > 0) {
            if (endTime > startTime) {
                int count = builder.toString().split("[^\\d]").length;
                if (count > 0) {
                    interval = (int) ((endTime - startTime) / count);
                }
            }
        }
        return interval;
    }

    /**
     * Joins the values with commas; null or empty input gives an empty builder.
     */
    private static StringBuilder joinValues(final List<Integer> values)
    {
        final StringBuilder builder = new StringBuilder();
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); ++i) {
                builder.append(values.get(i));
                if (i < values.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder;
    }

    /**
     * Counts the non-empty digit runs, so "1,,2" counts 2 even though splitting gives 3 tokens.
     */
    private static int countSegments(final String raw)
    {
        int count = 0;
        final String[] fields = raw.split("[^\\d]");
        int total = fields.length;
        LogHelper.logDebug("getEffectDataCount split tsLength:" + total);
        for (int i = 0; i < total; ++i) {
            if (fields[i].length() > 0) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Parses the FPS data twice: once to learn whether any exists, then again skipping the pre-map
     * samples. For one package, a further minute at speedInterval is also skipped. For example, 31
     * points plus 60000/2000 = 30 gives 61, which at 2000 and 1000 ms becomes 122 FPS samples. The
     * result is the weighted stall count divided by the kept samples. info.fpsList and
     * qualityKartinCount are overwritten.
     */
    public static double calcFpsQuality(final PvpInfo info)
    {
        if(info == null){
            return 0;
        }

        info.fpsList = parseFpsList(info.fpsBuilder.toString(), 0, 0);
        int startPoint = 0;
        if(info.fpsList.size() > 0){
            startPoint = countSamplePoints(info.startTime, info.enterMapTime, (int)info.sdkSpeedInterval);
        }
        if (info.mPackageName.equalsIgnoreCase("com.tencent.tmgp.sgame")) {
            // 额外跳过一分钟的采样点
            if(info.speedInterval != 0){
                startPoint += (60000 / (int)info.speedInterval);
            }
        }

        int fpsStartPoint = startPoint;
        if(info.fpsInterval > 0) {
            fpsStartPoint = startPoint * (int)info.sdkSpeedInterval / (int)info.fpsInterval;
        }

        info.fpsList = parseFpsList(info.fpsBuilder.toString(), fpsStartPoint, 0);
        info.qualityKartinCount = countQualityKartin(info.fpsList);
        double fpsQuality = 0;
        if(info.fpsList.size() > 0){
            fpsQuality = (float)info.qualityKartinCount / (float)info.fpsList.size();
        }

        return fpsQuality;
    }

    // 统计时延不小于200的个数
    public static int countHighDelays(List<Integer> delays){
        int count = 0;
        if(delays != null && !delays.isEmpty()){
            for(Integer delay : delays){
                if(delay.intValue() >= 200){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A positive result means the second list has more samples at or above 200.
     */
    public static int diffHighDelayCount(List<Integer> before, List<Integer> after){
        return countHighDelays(after) - countHighDelays(before);
    }

    /**
     * For example, [0, 60, 90] gives 150/3 = 50. The list must not be null.
     */
    private static float averageValue(List<Integer> values){
        int size = values.size();
        if (size == 0)
            return 0;
        long sum = 0;
        int elem = 0;
        for (int i=0;i<size;i++){
            elem = values.get(i);
            if (elem > 0)
                sum += elem;
        }

        return (float)sum / size;
    }

    /**
     * Rebuilds sessions from database rows rather than dump files. The parsing and skip steps sit
     * inside try, so a failing row is dropped without stopping the others.
     */
    public static List<PvpInfo> loadLocalPvpInfos(){
        List<PvpinfoDB> localPvpInfoDB = LocalDataHelper.getPvpInfo(true);

        List<PvpInfo> localPvpInfoList = new ArrayList<>();
        if (localPvpInfoDB != null && localPvpInfoDB.size() > 0)
        {
            for (PvpinfoDB localPvpInfo : localPvpInfoDB)
            {
                PvpInfo info = new PvpInfo();
                info.startTime = Long.valueOf(localPvpInfo.getStarttime()); //开始时间
                info.endTime = Long.valueOf(localPvpInfo.getEndtime());
                info.loadMapTime = Long.valueOf(localPvpInfo.getLoadMapTime());
                info.enterMapTime = Long.valueOf(localPvpInfo.getEnterMapTime());
                info.duration = Long.valueOf(localPvpInfo.getDuration());
                info.mAppName = localPvpInfo.getmAppName();
                info.packageName = localPvpInfo.getPackagename();
                info.exportIp = localPvpInfo.getExportIp();
                info.speedIp = localPvpInfo.getSpeedIp();
                info.clientIp = localPvpInfo.getClientIp();
                info.speedInterval = localPvpInfo.getSpeedInterval();
                info.sdkSpeedInterval = localPvpInfo.getSdkSpeedInterval();
                info.fpsInterval = localPvpInfo.getFpsInterval();
                info.moveClickInterval = localPvpInfo.getMoveClickInterval();
                info.network = localPvpInfo.getNetwork();
                info.singleNetwork = localPvpInfo.getSingleNetwork();
                info.networkType = localPvpInfo.getNetworkType();
                info.networkKartinCount = localPvpInfo.getNetworkKartinCount();
                info.qualityKartinCount = localPvpInfo.getQualityKartinCount();
                info.moveBuilderString = localPvpInfo.getMoveBuilderString();

                info.hasRead = localPvpInfo.isFlag();

                info.mPackageName = localPvpInfo.getPackagename();
                info.pvpacctype = localPvpInfo.getPvpacctype();
                info.pvpDataFrom = localPvpInfo.getPvpDataFrom();
                info.pvpGameAppID = localPvpInfo.getGameAppId();
                info.sdkStartTime = Long.valueOf(localPvpInfo.getSdkstarttime());
                info.pvpid = localPvpInfo.getPvpid();
                info.unicomOrderStaus = localPvpInfo.getUnicomOrderStaus();
                info.pvpResult = localPvpInfo.getPvpResult();
                info.heroUrl = localPvpInfo.getHeroUrl();
                info.kda = localPvpInfo.getKda();
                info.isMvp = localPvpInfo.isMvp();
                info.openid = localPvpInfo.getOpenid();

                try {

                    info.fpsList = parseFpsList(localPvpInfo.getFps(), 0, 0);
                    int startPoint = 0;
                    if(info.fpsList.size() > 0){
                        startPoint = countSamplePoints(info.startTime, info.enterMapTime, (int)info.sdkSpeedInterval);
                    }

                    // Equals startPoint unless the SDK and speed intervals differ.
                    int delayPoint = startPoint;
                    if(info.speedInterval > 0) {
                        delayPoint = (int)info.sdkSpeedInterval * startPoint / (int)info.speedInterval;
                    }

                    info.delayList = parseDelayList(localPvpInfo.getNormalvalue(), delayPoint);
                    info.delaywifiList = parseDelayList(localPvpInfo.getMajorchannel(), delayPoint);
                    info.delay4gList = parseDelayList(localPvpInfo.getMinorchannel(), delayPoint);

                    // CPU and memory are cut before the extra minute below is added, so they skip
                    // fewer points than FPS, move and click.
                    info.cpuList = parseFpsList(localPvpInfo.getCpu(), startPoint, 1);
                    info.memList = parseFpsList(localPvpInfo.getMemory(), startPoint, 1);

                    if(info.mPackageName.equalsIgnoreCase("com.tencent.tmgp.sgame")){
                        // 额外跳过一分钟的采样点
                        if(info.speedInterval != 0){
                            startPoint += (60000 / (int)info.speedInterval);
                        }
                    }

                    int fpsStartPoint = startPoint;
                    if(info.fpsInterval > 0) {
                        fpsStartPoint = startPoint * (int)info.sdkSpeedInterval / (int)info.fpsInterval;
                    }

                    info.fpsList = parseFpsList(localPvpInfo.getFps(), fpsStartPoint, 0);
                    info.avgFps = averageValue(info.fpsList);
                    info.qualityKartinCount = countQualityKartin(info.fpsList);

                    LogHelper.logDebug("FPS-->" + info.fpsList.size() + ", startPoint-->" + fpsStartPoint);

                    int moveClickStartPoint = startPoint;
                    if(info.moveClickInterval > 0) {
                        moveClickStartPoint = startPoint * (int)info.sdkSpeedInterval / (int)info.moveClickInterval;
                    }

                    info.moveList = parseFpsList(localPvpInfo.getMove(), moveClickStartPoint, 0);
                    LogHelper.logDebug("MOVE-->" + info.moveList.size() + ", startPoint-->" + moveClickStartPoint);
                    info.clickList = parseFpsList(localPvpInfo.getClick(), moveClickStartPoint, 0);
                    LogHelper.logDebug("CLICK-->" + info.clickList.size() + ", startPoint-->" + moveClickStartPoint);


                    // Keeps only sessions with at least a minute of delay samples, for example 30
                    // at 2000 ms. A speedInterval of 0 makes this integer division throw, and the
                    // catch drops the session.
                    if(info.delayList.size() >= 60000 / (int)info.speedInterval)
                        localPvpInfoList.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return localPvpInfoList;
    }

    public static List<PvpInfo> getLocalPvpInfos(String pkgname){
        LogHelper.logDebug("getLocalPvpInfos data start");

        List<PvpInfo> localPvpInfoList = new ArrayList<PvpInfo>();

        List<String> pkgnames = new ArrayList<>();

        if(pkgname != null && pkgname.length() >0){
            if(pkgname.contains(".")){
                pkgnames.add(pkgname.replace('.', '_'));
            }
        }else if(pkgname != null && pkgname.equals("")){
            File[] files = MnaStorageUtils.listFiles("");
            if(files == null)
                return localPvpInfoList;
            int fileSize = files.length;
            if(fileSize <= 0)
                return localPvpInfoList;

            for(int i=0;i<fileSize;i++){
                pkgnames.add(files[i].getName());
            }
        }
        int pkgGroupSize = pkgnames.size();
        if(pkgGroupSize <= 0)
            return localPvpInfoList;

        Map<String, String> appNamesMap = MnaStorageUtils.loadAppNameMapping();

        for(int i=0;i<pkgGroupSize;i++){
            String appname = pkgnames.get(i);
            File[] dumpDates = MnaStorageUtils.listFiles(appname);
            if(dumpDates == null)
                continue;
            for(File dumpDate : dumpDates){
                //dump files
                File[] dumpFiles = MnaStorageUtils.listFiles(appname, dumpDate.getName());
                if(dumpFiles != null){
                    int dumpCount = dumpFiles.length;
                    for(int j=0;j<dumpCount;j++){
                        LogHelper.logDebug("subfiles:" + dumpFiles[j].getAbsolutePath());
                        PvpInfo pvpInfo = loadPvpInfoFile(dumpFiles[j].getAbsolutePath());
                        if(pvpInfo != null){
                            // The directory name is turned back into a package name, so an
                            // underscore in the real package name becomes a dot.
                            pvpInfo.mPackageName = appname.replace("_",".");
                            if(pvpInfo.pvpGameAppID != null && pvpInfo.pvpGameAppID.length() > 0){
                                // An app name from the game-id mapping takes priority; the
                                // installed app's label is the fallback.
                                String tmpAppName = appNamesMap.get(pvpInfo.pvpGameAppID);
                                if(tmpAppName != null && tmpAppName.length() > 0){
                                    pvpInfo.mAppName = tmpAppName;
                                }else{
                                    pvpInfo.mAppName = AppInfoUtils.getAppName(MnaContext.INSTANCE.getAppContext(),pvpInfo.mPackageName);
                                }
                            }else{
                                pvpInfo.mAppName = AppInfoUtils.getAppName(MnaContext.INSTANCE.getAppContext(),pvpInfo.mPackageName);
                            }
                            localPvpInfoList.add(pvpInfo);
                        }
                    }
                }
            }
        }

        LogHelper.logDebug("getLocalPvpInfos sorting");
        if (localPvpInfoList.size() > 0) {
            localPvpInfoList = sortByStartTime(localPvpInfoList);
            localPvpInfoList = filterPvpInfos(localPvpInfoList);
        }
        LogHelper.logDebug("getLocalPvpInfos data end");
        return localPvpInfoList;
    }

    /**
     * Copies every top-level key except the large sample series. A JSON exception stops the copy
     * but still returns the keys copied so far, and null input returns null.
     */
    private static Map<String,String> jsonToFilteredMap(JSONObject jsonObject){
        if(jsonObject == null) return null;
        Map<String,String> result = new HashMap<>();
        try {
            Iterator i = jsonObject.keys();
            while(i.hasNext()) {
                String fieldName = (String)i.next();
                if("normalvalue".equals(fieldName) || "move".equals(fieldName)
                        || "memory".equals(fieldName) || "cpu".equals(fieldName)
                        || "gpu".equals(fieldName) || "click".equals(fieldName)
                        || "fps".equals(fieldName)){
                    continue;
                }
                result.put(fieldName,jsonObject.getString(fieldName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends each record's network type with no separator, for example [0, 1, 1] gives "011";
     * null entries are skipped.
     */
    private static String joinNetTypes(List<KartinInfo> netInfos) {
        if (netInfos == null)
            return "";
        final int count = netInfos.size();
        final StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; ++i) {
            final KartinInfo info = netInfos.get(i);
            if (info != null) {
                builder.append(info.j2CurNetType);
            }
        }
        return builder.toString();
    }

    /**
     * Weights each comma-separated delay: 500 and above, or negative, counts 1 as loss; 460–499
     * counts 1; 300–459 counts 0.7; 200–299 counts 0.5; below 200 counts nothing. The total is
     * divided by the field count. For example, "100,250,350,600" gives 2.2/4 = 0.55.
     */
    public static double calcDelayLossRate(final String originDelay)
    {
        if (originDelay == null || originDelay.length() <= 0) {
            return 0;
        }
        final String[] fields = originDelay.split(",");
        double propLoss = 0;

        if (fields != null && fields.length > 0)
        {
            int delay200To300 = 0;
            int delay300To460 = 0;
            int delay460 = 0;
            int loss = 0;

            for (final String field : fields)
            {
                int delay = NumberParser.parseInt(field);
                if (delay >= 500)
                {
                    loss++;
                    continue;
                }
                else if (delay >= 460)
                {
                    delay460++;
                }
                else if (delay >= 300)
                {
                    delay300To460++;
                }
                else if (delay >= 200)
                {
                    delay200To300++;
                }
                else if (delay < 0)
                {
                    loss++;
                }
            }

            LogHelper.logDebug("delay200To300:" + delay200To300 + ",delay300To460:" + delay300To460 + ",delay460:" + delay460 + ",loss" + loss + ",delayList.length" + fields.length);
            float packageDelayLoss = 0.5F * delay200To300 + 0.7F * delay300To460 + delay460 + loss ;
            propLoss = packageDelayLoss / fields.length;
        }

        return propLoss;
    }

    /**
     * Codes 0, 1, 2, 4, 6 and 7 map to fixed labels and 5 to a string resource. Code 3, any other
     * number, or unparseable text returns "0".
     */
    public static String networkTypeName(String netType)
    {
        String networkName = "0";
        try
        {
            int netTypeInt = Integer.parseInt(netType);
            switch (netTypeInt)
            {
                case 0:
                    networkName = "WiFi";

                    break;
                case 1:
                    networkName = "4G";

                    break;
                case 2:
                    networkName = "WiFi/4G";

                    break;
                case 4:
                    networkName = "WiFi/WiFi";

                    break;
                case 5:
                    networkName = MnaContext.INSTANCE.getStringById(ResourceIds5.stringIds.acc_type_eth_wifi);
                    break;

                case 6:
                    networkName = "WiFi/5G";
                    break;

                case 7:
                    networkName = "5G";
                    break;

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return networkName;
    }

    /**
     * Expects each top-level key to hold an object that contains the same key again, and builds
     * one entry from each. Commas in pvpid become '|'; queryHeroInfoRemote turns them back. A
     * parse failure returns the entries read so far. Null or empty input returns null.
     */
    public static List<PvpHeroInfo> parseHeroInfos(String heroJson){
        if (heroJson != null && heroJson.length() > 0)
        {
            List<PvpHeroInfo> pvpHeroInfos = new ArrayList<PvpHeroInfo>();
            try
            {
                JSONObject jsonObject = new JSONObject(heroJson);
                Iterator keys = jsonObject.keys();
                String key;
                while(keys.hasNext()){
                    key = (String)keys.next();
                    JSONObject allgamedateJsonObj = jsonObject.getJSONObject(key).getJSONObject(key);
                    PvpHeroInfo pvpHeroInfo = new PvpHeroInfo();
                    pvpHeroInfo.setGameResult(allgamedateJsonObj.optString("GameResult"));
                    pvpHeroInfo.setHeroID1(allgamedateJsonObj.optString("HeroID1"));
                    pvpHeroInfo.setHeroIcon(allgamedateJsonObj.optString("HeroIcon"));
                    pvpHeroInfo.setHeroName(allgamedateJsonObj.optString("HeroName"));
                    pvpHeroInfo.setPvpId(allgamedateJsonObj.optString("pvpid").replace(",","|"));
                    pvpHeroInfo.setvOpenid(allgamedateJsonObj.optString("vopenid"));
                    pvpHeroInfo.setKda(allgamedateJsonObj.optString("KDA"));
                    pvpHeroInfo.setKillCnt(allgamedateJsonObj.optInt("KillCnt"));
                    pvpHeroInfo.setDeadCnt(allgamedateJsonObj.optInt("DeadCnt"));
                    pvpHeroInfo.setAssistCnt(allgamedateJsonObj.optInt("AssistCnt"));
                    pvpHeroInfo.setMvp(allgamedateJsonObj.optInt("IsMvp") == 1 ? true : false);
                    LogHelper.logDebug("getPvpHeroInfoList pvpHeroInfo.toString():" + pvpHeroInfo.toString());
                    pvpHeroInfos.add(pvpHeroInfo);
                }
            }
            catch (Exception e)
            {
                LogHelper.logInfo("getPvpHeroInfoList failed:" + e.getMessage());
            }

            return pvpHeroInfos;
        }

        return null;
    }

    /**
     * Sends one request and returns the reply text, or "" on any failure. The body has the shape
     * {"openidlist":"'a','b'","pvpidlist":"'x','y'"}, with values inserted unescaped. The frame is
     * written in this order: int version 0, int sequence 1, the app id as a float, the device id
     * padded with '0' to at least 36 characters, short 2, short body length, then the body.
     */
    public static String queryHeroInfoRemote(List<PvpInfo> pvpInfos)
    {
        if (pvpInfos != null && pvpInfos.size() > 0)
        {
            StringBuilder jsonBuilder = new StringBuilder();
            if (pvpInfos.size() > 0) {
                jsonBuilder.append("{");
                jsonBuilder.append("\"");
                jsonBuilder.append("openidlist");
                jsonBuilder.append("\":\"");
                for (int i = 0; i < pvpInfos.size(); ++i) {
                    jsonBuilder.append("'");
                    jsonBuilder.append(pvpInfos.get(i).openid);
                    jsonBuilder.append("'");
                    if (i < pvpInfos.size() - 1) {
                        jsonBuilder.append(",");
                    }
                }
                jsonBuilder.append("\"");
                jsonBuilder.append(",");
            }
            if (pvpInfos.size() > 0) {
                jsonBuilder.append("\"");
                jsonBuilder.append("pvpidlist");
                jsonBuilder.append("\":\"");
                for (int i = 0; i < pvpInfos.size(); ++i) {
                    jsonBuilder.append("'");
                    jsonBuilder.append(pvpInfos.get(i).pvpid.replace("|",","));
                    jsonBuilder.append("'");
                    if (i < pvpInfos.size() - 1) {
                        jsonBuilder.append(",");
                    }
                }
                jsonBuilder.append("\"");
                jsonBuilder.append("}");
            }
            String sendStr = jsonBuilder.toString();
            LogHelper.logDebug("getPvpHeroInfoStr sendPvpQuery sendStr:" + sendStr + ";length =" + sendStr.toString().length());
            Socket socket = null;
            try {
                    // Counts chars, which equals the byte count of the body only for single-byte
                    // text; bodies over 32767 chars wrap in the short.
                    short contentLen = (short)sendStr.length();
                    String deviceId = String.valueOf(MnaContext.INSTANCE.getDeviceIdHash());
                    StringBuilder deviceIdSb = new StringBuilder(deviceId);
                    if (deviceId.length() < 36) {
                        for (int i = 0; i < (36 - deviceId.length()); i++) {
                            deviceIdSb.append("0");
                        }
                    }

                    //发送请求
                    MnaContext mnaContext = MnaContext.INSTANCE;
                    // The port depends on whether this is a release build; every read then times
                    // out after 5 s.
                    socket = new Socket("gameinfo.tmga.qq.com", mnaContext.isRelease() ? 15001 : 15002);
                    socket.setSoTimeout(5000);
                    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

                    int version = 0;
                    int seq = 1;
                    float appId = Float.valueOf(XSpeedConfig.getAppIdInt());
                    short i16 = 2;

                    out.writeInt(version);
                    out.writeInt(seq);
                    out.writeFloat(appId);
                    out.write(deviceIdSb.toString().getBytes());
                    out.writeShort(i16);
                    out.writeShort(contentLen);
                    out.write(sendStr.getBytes());
                    out.flush();

                    LogHelper.logDebug("getPvpHeroInfoStr getDeviceId:" + mnaContext.getDeviceId() + "; contentLen =  " + contentLen);
                    //解析
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    int ret = in.readInt();
                    LogHelper.logDebug("getPvpHeroInfoStr ret : "+ret);
                    // A non-zero status is followed by up to 64 bytes of message text, which is
                    // logged, and "" is returned.
                    if (ret != 0) {
                        byte bytes[] = new byte[64];
                        in.read(bytes);
                        String retinfo = new String(bytes, StandardCharsets.UTF_8);
                        LogHelper.logDebug("getPvpHeroInfoStr retInfo : "+retinfo);
                        return "";
                    }
                    // On success, a 64-byte block comes before the length and payload; it is
                    // skipped unread.
                    in.skipBytes(64);
                    int resultsize = in.readInt();
                    if(resultsize <= 0)
                        return "";
                    LogHelper.logDebug("getPvpHeroInfoStr ,dataLen:" + resultsize);
                    // Reads exactly resultsize bytes and decodes them as UTF-8.
                    byte [] bytes = readBytes(in, resultsize);
                    String result = new String(bytes, 0, resultsize, StandardCharsets.UTF_8);
                    LogHelper.logDebug("DatagramSocket ,result.length:" + result.length() + ",result:" + result);

                    //关闭流
                    out.close();
                    in.close();
                    socket.close();

                return result;
            }catch (Exception e){
                LogHelper.logInfo("getPvpHeroInfoStr failed:" + e.getMessage());
            }finally {
                // Closes the socket on every path, including the early returns.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return "";

    }

    /**
     * Loops until length bytes arrive, in pieces of up to 8192, and throws EOFException if the
     * stream ends first. A negative length makes the ByteArrayOutputStream constructor throw,
     * which is why the caller rejects sizes that are not positive.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException
    {
        final byte[] chunk = new byte[8192];
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    /**
     * A file holds chunks separated by "#####". Each chunk goes through
     * MnaStorageUtils.gunzipString and is merged in file order into one PvpInfo named after the
     * bare file name. splitValues then runs once on the combined data. The object is returned even
     * if a chunk fails partway, keeping whatever was parsed.
     */
    private static PvpInfo loadPvpInfoFile(String filepath){
        String jsonStr = MnaStorageUtils.readFileAsString(filepath);
        if(MnaStorageUtils.isInvalidString(jsonStr)){
            return null;
        }
        String[] jsonArray = jsonStr.split("#####");
        int jsonCount = jsonArray.length;
        int pvpIndex = filepath.lastIndexOf("/");
        if(pvpIndex >= 0 && pvpIndex < filepath.length() - 1){
            filepath = filepath.substring(pvpIndex + 1);
        }
        PvpInfo pvpInfo = new PvpInfo(filepath);

        try{
            for(int i = 0;i< jsonCount;i++){
                jsonStr = jsonArray[i];
                jsonStr = MnaStorageUtils.gunzipString(jsonStr);
                parseJsonIntoInfo(jsonStr,pvpInfo);
            }
            splitValues(pvpInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return pvpInfo;
    }

    /**
     * Parses a single chunk. An exception from the map-style fallback in parseJsonIntoInfo reaches
     * the caller from here.
     */
    public static PvpInfo parsePvpInfoFromJson(String jsonStr)
    {
        if (TextUtils.isEmpty(jsonStr))
        {
            return null;
        }
        PvpInfo pvpInfo = new PvpInfo();
        parseJsonIntoInfo(jsonStr, pvpInfo);
        splitValues(pvpInfo);
        return pvpInfo;
    }

    /**
     * The peak FPS picks the scale. Above 40, samples in (0,20) weigh 1, [20,35) weigh 0.8 and
     * [35,50) weigh 0.6. Otherwise, (0,15) weighs 1 and [15,24) weighs 0.6. Zeros are ignored and
     * the total is truncated. For example, [60, 30, 30, 10] gives 1 + 1.6 = 2.6, which becomes 2.
     * Null or empty input gives 0.
     */
    public static int countQualityKartin(List<Integer> fpsList){
        int count = 0;
        if(fpsList != null && fpsList.size() > 0){
            int max = 0;
            int fps = 0;

            for(Integer i : fpsList){
                fps = i;
                if(fps >= max){
                    max = fps;
                }
            }
            LogHelper.logDebug("getQualityKartinCount max:" + max);

            int fpsList0_20 = 0, fpsList20_35= 0, fpsList35_50 = 0, fpsList0_15= 0, fpsList15_24 = 0;
            if(max > 40){
                for(Integer i : fpsList){
                    fps = i;
                    if(fps > 0 && fps < 20){
                        fpsList0_20++;
                    }else if(fps >= 20 && fps < 35){
                        fpsList20_35++;
                    }else if(fps >= 35 && fps < 50){
                        fpsList35_50++;
                    }
                }
                LogHelper.logDebug("getQualityKartinCount fpsList0_20:" + fpsList0_20 + ",fpsList20_35:" + fpsList20_35 + ",fpsList35_50:" + fpsList35_50);
                count = (int)(fpsList0_20 * 1 + fpsList20_35 * 0.8 + fpsList35_50 * 0.6);
            }else{
                for(Integer i : fpsList){
                    fps = i;
                    if(fps > 0 && fps < 15){
                        fpsList0_15++;
                    }else if(fps >= 15 && fps < 24){
                        fpsList15_24++;
                    }
                }
                LogHelper.logDebug("getQualityKartinCount fpsList0_15:" + fpsList0_15 + ",fpsList15_24:" + fpsList15_24);
                count = (int)(fpsList0_15 * 1 + fpsList15_24 * 0.6);
            }

            LogHelper.logDebug("getQualityKartinCount max:" + max + ",count:" + count);
            if(count < 0){
                count = 0;
            }
        }

        return count;
    }

    /**
     * 用固定的示例数据拼出openidlist/pvpidlist查询串
     */
    public String buildFieldSummary()
    {
        final StringBuilder builder = new StringBuilder();

        List openIds = new ArrayList();
        openIds.add("Constructor");
        openIds.add("IllegalAccessException");
        List pvpIds = new ArrayList();
        pvpIds.add("viewClass");
        pvpIds.add("InvocationTargetException");
        int i;
        if (openIds.size() > 0) {
            builder.append("{");
            builder.append("\"");
            builder.append("openidlist");
            builder.append("\":\"");
            for (i = 0; i < openIds.size(); ++i) {
                builder.append("'");
                builder.append((String)openIds.get(i));
                builder.append("'");
                if (i < openIds.size() - 1) {
                    builder.append(",");
                }
            }
            builder.append("\"");
            builder.append(",");
        }
        if (pvpIds.size() > 0) {
            builder.append("\"");
            builder.append("pvpidlist");
            builder.append("\":\"");
            for (i = 0; i < pvpIds.size(); ++i) {
                builder.append("'");
                builder.append((String)pvpIds.get(i));
                builder.append("'");
                if (i < pvpIds.size() - 1) {
                    builder.append(",");
                }
            }
            builder.append("\"");
            builder.append(",");
        }
        builder.append("}");
        return builder.toString();
    }


}
