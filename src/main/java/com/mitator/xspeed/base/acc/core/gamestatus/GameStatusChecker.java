/*
 * Detects when a game match starts and ends during an accelerated VPN session and runs the side
 * effects for each transition. start() resets state and registers a repeating LoginReporter task
 * whose doTask calls checkGameStatus. Each run takes the inbound packet delta and either applies
 * fixed thresholds (processData) or feeds the native VpnComm.lrCalculate result
 * (processJudgeModeResult). Both paths share tickCount, gameStartTick/gameEndTick, startCount and
 * endCount, and call handleGameStart and later handleGameEnd, which resets everything through
 * clearVideoInfoData. Per-cycle flow deltas are buffered in six StringBuilders and a shared
 * message queue for reporting.
 */
package com.mitator.xspeed.base.acc.core.gamestatus;

import android.net.VpnService;
import android.text.TextUtils;

import com.zallalia.android.lib.utils.LimitedQueue;
import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.acc.proxy.ProxyUpdateHelper;
import com.mitator.xspeed.base.applist.data.AccAppInfo;
import com.mitator.xspeed.core.MnaContext;
import com.talrolor.mnavpncomm.wrapper.VpnComm;
import com.tencent.mocmna.base.gamehelper.GameHelperModule;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccConfigManager;
import unnamed.AccGlobalState;
import unnamed.AccNormalReporter;
import unnamed.AccReporter;
import unnamed.AccStatus;
import unnamed.DigestUtil;
import unnamed.DownloadUrlHelper;
import unnamed.GameReporter;
import unnamed.IntelliFlowSavingHelper;
import unnamed.BaseTask;
import unnamed.KeyValueStore;
import unnamed.LocalBroadcastSender;
import unnamed.LogHelper;
import unnamed.LoginReporter;
import unnamed.LruStringCache;
import unnamed.NetworkFlags;
import unnamed.PvpDataStore;
import unnamed.SpeedTestCallback;
import unnamed.SpeedTestWorker;
import unnamed.TimeUtil;
import unnamed.TrafficPredictor;

/**
 * Phase is encoded by two ticks: idle while gameStartTick is -1, in a match while gameStartTick is
 * set and gameEndTick is -1; once both are set neither detector acts until clearVideoInfoData puts
 * them back to -1, which handleGameEnd does immediately.
 */
public class GameStatusChecker {

    // Game phase states
    private static final int STATUS_IDLE = 1;
    private static final int STATUS_PENDING = 2;   // pending game start
    private static final int STATUS_GAME_END = 3;

    /**
     * isGameEnd refuses to confirm an end until the rolling history holds exactly this many LR
     * results, so at least 20 ticks must pass after each reset.
     */
    private static final int MAX_JUDGE_HISTORY   = 20;
    /**
     * Used by isGameEnd as the minimum count of IDLE results after the last GAME_END.
     */
    private static final int MIN_LR_WINDOW_SIZE  = 5;
    /**
     * Used by isGameEnd as the minimum count of PENDING results before the first GAME_END.
     */
    private static final int MIN_END_WINDOW_SIZE = 3;
    private static final String LOG_PREFIX = "CheckGameStatus::";
    private static final String TASK_NAME  = "CheckGameStatus";

    private final AccAppInfo accAppInfo;
    /**
     * Incremented once per evaluated cycle by either detector; the start and end ticks record its
     * value at the moment of the transition.
     */
    private int tickCount;

    // Tick of game start / end (-1 = not yet triggered)
    private long gameStartTick;
    private long gameEndTick;

    // Counters for consecutive ticks
    private int startCount;
    /**
     * In processData this counts every in-match cycle and is not reset on a miss; in
     * processJudgeModeResult it counts consecutive GAME_END results and resets on any other
     * result.
     */
    private int endCount;

    // LR model state
    private boolean lrGameEnded;
    /**
     * Opens once endCount reaches protocolVersion and closes as soon as a cycle finds it closed or
     * the history holds no GAME_END.
     */
    private boolean lrWindowOpen;

    private final WeakReference<VpnService> vpnServiceRef;
    private SpeedTestCallback listener;
    private String gameKey;
    private int gameSlot;

    private AccNormalReporter normalReporter;
    private SpeedTestWorker   speedWorker;

    // Judge history window
    private LinkedList<Integer> judgeHistory;

    // Flow baselines for per-cycle deltas
    private long lastFlowRecv;
    private long lastFlow1001;
    private long lastFlow2002;
    private long lastFlow1002;
    private long lastMainRecv;
    private long lastAuxRecv;

    // LR model feature weights
    private List<Float> paramList1;
    private List<Float> paramList2;
    private List<Float> paramList3;
    private List<Float> paramListAll;
    private JSONArray   weightJsonArray;

    /**
     * Parsed from the pipe-separated game_end_packs_params string; any part that is absent stays
     * 0.
     */
    private float gameEndPckSpdTh;
    private float gameEndPckFreqTh;
    private float gameEndRecvBytesTh;
    private float[] paramArray1, paramArray2, paramArray3, paramArray4;

    /**
     * Cycles since the flow buffers were last flushed; appendFlowRecord flushes when it equals
     * exactly 200 outside a match.
     */
    private int finalReportCount;
    /**
     * Passed to lrCalculate; wraps to 0 at Integer.MAX_VALUE and is then incremented, so it
     * restarts at 1.
     */
    private int judgeCycleCount;

    // Per-dimension data buffers for periodic flow reporting
    private StringBuilder dataLog;
    private StringBuilder lrModeLog;
    private StringBuilder sendLog;
    private StringBuilder recvLog;
    private StringBuilder synLog;
    private StringBuilder rstLog;

    private String stateStr;

    // Flow baseline snapshots (for delta computation)
    private long flowBase1, flowBase2, flowBase3, flowBase4, flowBase5, flowBase6;

    /**
     * Loads the LR weights once per instance; any failure leaves the instance on the threshold
     * path or with partially parsed weights, since exceptions are only logged.
     */
    public GameStatusChecker(AccAppInfo app, WeakReference<VpnService> service, SpeedTestCallback callback) {
        this.tickCount    = 0;
        this.gameStartTick = -1;
        this.gameEndTick   = -1;
        this.startCount   = 0;
        this.endCount     = 0;
        this.lastFlowRecv = 0;
        this.lastFlow1001 = 0;
        this.lastFlow2002 = 0;
        this.lastFlow1002 = 0;
        this.lastMainRecv = 0;
        this.lastAuxRecv  = 0;
        this.finalReportCount = 0;
        this.judgeCycleCount  = 0;
        this.judgeHistory = new LinkedList<>();
        this.lrGameEnded   = false;
        this.lrWindowOpen  = false;

        this.accAppInfo = app;
        this.vpnServiceRef = service;
        this.listener = callback;
        this.weightJsonArray = null;

        this.rstLog    = new StringBuilder();
        this.synLog    = new StringBuilder();
        this.recvLog   = new StringBuilder();
        this.lrModeLog = new StringBuilder();
        this.sendLog   = new StringBuilder();
        this.dataLog   = new StringBuilder();

        this.stateStr = "";
        this.flowBase1 = 0;
        this.flowBase2 = 0;
        this.flowBase3 = 0;
        this.flowBase4 = 0;
        this.flowBase5 = 0;
        this.flowBase6 = 0;

        LogHelper.logDebug("JudgeGameStatusInit accAppInfo:" + app);
        try {
            // Load LR model weight parameters
            String weightJson = getWeightJsonStr();
            LogHelper.logDebug(LOG_PREFIX+"weightJsonStr:" + weightJson);
            // Returning here leaves weightJsonArray null, which makes checkGameStatus use the
            // threshold detector.
            if (weightJson == null || weightJson.isEmpty()) return;

            // weightJsonArray is assigned before the remaining parsing, so if a later step throws
            // it is still non-null and checkGameStatus will take the LR path.
            weightJsonArray = new JSONArray(weightJson);

            // Parse end-packet threshold params from first entry
            JSONObject firstObj  = weightJsonArray.getJSONObject(0);
            // get throws if the key is missing and the cast throws if the value is not a string;
            // both land in the catch below.
            String     paramStr  = (String) firstObj.get("game_end_packs_params");

            if (paramStr != null) {
                // Splits on a literal pipe; for example "0.5|3|120" gives speed 0.5, frequency 3
                // and receive bytes 120, while "0.5|3" leaves the receive-bytes threshold at 0.
                String[] parts = paramStr.split("\\|");
                if (parts != null && parts.length >= 2) {
                    gameEndPckSpdTh  = Float.valueOf(parts[0]);
                    gameEndPckFreqTh = Float.valueOf(parts[1]);
                }
                if (parts != null && parts.length >= 3) {
                    gameEndRecvBytesTh = Float.valueOf(parts[2]);
                }
            }
            LogHelper.logDebug(LOG_PREFIX+"mGameEndPackSize:" + gameEndPckSpdTh +
                               ",mGameEndPackFreq:" + gameEndPckFreqTh +
                               ",mGameEndRecvBytesMinVal:" + gameEndRecvBytesTh);

            // Parse LR feature weights
            final String[] FEATURE_NAMES = TrafficPredictor.UDP_FEATURE_NAMES;
            // Requires at least three objects in the array; getJSONObject throws for a missing
            // index.
            paramList1 = TrafficPredictor.parseFeatureValues(weightJsonArray.getJSONObject(0), FEATURE_NAMES);
            paramList2 = TrafficPredictor.parseFeatureValues(weightJsonArray.getJSONObject(1), FEATURE_NAMES);
            paramList3 = TrafficPredictor.parseFeatureValues(weightJsonArray.getJSONObject(2), FEATURE_NAMES);
            paramListAll = TrafficPredictor.parseIntercepts(weightJsonArray);

            paramArray1 = toFloatArray(paramList1);
            paramArray2 = toFloatArray(paramList2);
            paramArray3 = toFloatArray(paramList3);
            paramArray4 = toFloatArray(paramListAll);

            // toFloatArray returns null for a null or empty list, so the native side may receive
            // null arrays.
            VpnComm.setLrModeParameters(paramArray1, paramArray2, paramArray3, paramArray4,
                gameEndPckSpdTh, gameEndPckFreqTh, gameEndRecvBytesTh);
        } catch (Exception e) {
            LogHelper.logInfo(LOG_PREFIX+"JudgeGameStatus exception:" + e.getMessage());
        }
    }

    // Report game start info to the statistics backend
    private void reportAccStart() {
        // Only the first two entries of the network info array are reported.
        String[] netInfo = AccReporter.getWifiAndDataNetInfo();
        GameReporter.reportGameInfo(accAppInfo.appId, AccGlobalState.accSessionId, AccReporter.getAccStartTime(),
            AccGlobalState.currentPvpId, netInfo[0], netInfo[1], AccReporter.getAccStatusPair());
    }

    // Start delayed-speed-test worker
    private void startDelayTask() {
        // speedWorker exists only after initGameListeners, which start() runs just for needVip
        // apps; the worker target is refreshed from AccStatusManager before each start.
        try {
            if (speedWorker != null) {
                AccStatusManager statusMgr = AccStatusManager.INSTANCE;
                speedWorker.updateSpeedIp(statusMgr.getVpnServerIp(), statusMgr.getStatusCode());
                speedWorker.startWorker();
            }
        } catch (Exception e) {
            LogHelper.logDebug(LOG_PREFIX+"startDelayTask exception:" + e.getMessage());
        }
    }

    // Stop delayed-speed-test worker and optionally report results
    private void stopDelayTask(boolean isGameEnd) {
        if (speedWorker != null) {
            LogHelper.logWarning(LOG_PREFIX+"stopDelayTask");
            speedWorker.stopWorker();
        }
        if (normalReporter != null) {
            AccStatusManager statusMgr = AccStatusManager.INSTANCE;
            // Seconds between the game start time and the last delay sample; handleGameStart sets
            // lastDelayTime to -1000, so with no samples the value is negative. Example: start
            // 1,000,000 ms, last sample 1,095,000 ms gives 95, reported only if acceleratorMode is
            // 95 or less.
            Long sessionLen = Long.valueOf(
                (statusMgr.getLastDelayTime() - statusMgr.getAccEndTime()) / 1000L);
            if (sessionLen >= accAppInfo.acceleratorMode) {
                normalReporter.reportPvpResult(isGameEnd);
            }
            // Caches are cleared whether or not the result was reported.
            normalReporter.clearCaches();
        }
    }

    // Record current flow deltas into buffered detail report
    private void recordFlowStats() {
        // Runs only when MnaContext reports an official build; otherwise no queue entry is written
        // and the baselines stay unchanged.
        if (MnaContext.INSTANCE.isOfficial()) {
            AccStatusManager statusMgr = AccStatusManager.INSTANCE;
            if (statusMgr.getMessageQueue() == null) {
                // The shared queue is created lazily with capacity 200.
                statusMgr.setMessageQueue(new LimitedQueue<>(200));
            }

            // Each entry holds the difference from the previous call, then the baselines move to
            // the current values; after a reset baselines are 0, so the first entry shows full
            // cumulative totals, e.g. counter 500 gives 500, then 620 gives 120.
            long tcpSendCur  = VpnComm.getFlowStat(4, 1001);
            long tcpRecvCur  = VpnComm.getFlowStat(4, 2001);
            long udpSendCur  = VpnComm.getFlowStat(2, 1001);
            long udpRecvCur  = VpnComm.getFlowStat(2, 2001);
            long ctrlSendCur = VpnComm.getFlowStat(5, 1001);
            long ctrlRecvCur = VpnComm.getFlowStat(5, 2001);

            StringBuilder sb = new StringBuilder();
            sb.append(TimeUtil.getCurrentTimeStr() + " ");
            sb.append("tcp(data\u6570\u636e):" + (tcpSendCur - flowBase1) + "(\u53d1)_" + (tcpRecvCur - flowBase2) + "(\u6536),");
            sb.append("tcp(SYN/FIN/RST\u7c7b\u578b):" + (ctrlSendCur - flowBase5) + "(\u53d1)_" + (ctrlRecvCur - flowBase6) + "(\u6536),");
            sb.append("udp:" + (udpSendCur - flowBase3) + "(\u53d1)_" + (udpRecvCur - flowBase4) + "(\u6536),");

            // The speed flag is true between handleGameStart and handleGameEnd, so this marks
            // whether the sample was taken during a match.
            if (statusMgr.getSpeedFlag()) {
                sb.append("\u5c40\u5185(\u5bf9\u5c40\u72b6\u6001),");
            } else {
                sb.append("\u5c40\u5916(\u5bf9\u5c40\u72b6\u6001),");
            }
            String[] netInfo = AccReporter.getWifiAndDataNetInfo();
            sb.append(netInfo[0] + "(\u4e3b\u901a\u9053),");
            sb.append(netInfo[1] + "(\u8f85\u901a\u9053),");
            int netType = LocalBroadcastSender.getNetType();
            if (!NetworkFlags.isNetworkAvailable(netType)) {
                sb.append("\u65e0\u7f51\u7edc,");
            } else {
                sb.append((NetworkFlags.isWifi(netType) ? "wifi" : "mobile") + ",");
            }
            sb.append(GameStatusHelper.INSTANCE.isFront() ? "\u6e38\u620f\u5904\u4e8e\u524d\u53f0" : "\u6e38\u620f\u5904\u4e8e\u540e\u53f0");
            sb.append("\n\n");
            sb.append("-------------------------------------\n");

            statusMgr.getMessageQueue().add(sb.toString());

            flowBase1 = tcpSendCur;
            flowBase2 = tcpRecvCur;
            flowBase3 = udpSendCur;
            flowBase4 = udpRecvCur;
            flowBase5 = ctrlSendCur;
            flowBase6 = ctrlRecvCur;
        }
    }

    // Periodically called by LoginReporter task scheduler to evaluate game status
    private void checkGameStatus() {
        try {
            // Wrapping before the increment keeps the value passed to lrCalculate positive.
            if (judgeCycleCount == Integer.MAX_VALUE) judgeCycleCount = 0;
            judgeCycleCount++;
            finalReportCount++;

            // Snapshot inbound packet delta for current cycle
            long  recvNow    = VpnComm.getFlowStat(2, 2001);
            // Example: previous 1500, now 1620 gives 120; after a reset lastFlowRecv is 0, so the
            // first delta equals the full cumulative count, truncated to int.
            int   recvDelta  = (int)(recvNow - lastFlowRecv);
            lastFlowRecv     = recvNow;

            // The LR path needs both loaded weights and a positive protocolVersion, which it also
            // uses as the GAME_END run length.
            if (weightJsonArray == null || accAppInfo.protocolVersion <= 0) {
                // Fallback: threshold-based algorithm
                processData(recvDelta);
            } else {
                // LR model evaluation
                int lrResult = VpnComm.lrCalculate(judgeCycleCount);
                processJudgeModeResult(lrResult, recvDelta);
            }

            // Receives the counter after this cycle's increment, so the 200th cycle triggers the
            // intermediate flush.
            appendFlowRecord(recvDelta, finalReportCount);
            recordFlowStats();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logInfo(LOG_PREFIX+"checkGameStatus exception:" + e.getMessage());
        }
    }

    // Trigger a proxy update check for the new game session
    private void checkProxyUpdate() {
        // Called from handleGameStart on every detected start.
        if (accAppInfo == null) return;
        ProxyUpdateHelper.INSTANCE.checkUpdateProxyGameStart(accAppInfo.appId, "1.1.1.1");
    }

    // Reset all per-game-session state
    private void clearVideoInfoData() {
        // Called from start(), stop() and at the end of every match, so the next detection always
        // begins from idle.
        LogHelper.logDebug(LOG_PREFIX+"clearVideoInfoData");
        VpnComm.clearData();

        tickCount       = 0;
        gameStartTick   = -1;
        gameEndTick     = -1;
        startCount      = 0;
        endCount        = 0;
        lrGameEnded     = false;
        lrWindowOpen    = false;
        lastFlowRecv    = 0;
        lastFlow1001    = 0;
        lastFlow2002    = 0;
        lastFlow1002    = 0;
        lastMainRecv    = 0;
        lastAuxRecv     = 0;

        flowBase1 = 0; flowBase2 = 0; flowBase3 = 0;
        flowBase4 = 0; flowBase5 = 0; flowBase6 = 0;

        judgeHistory.clear();
        // Resets the shared session samples and sets the report values to the -1000 placeholder
        // that reportBeaconFlow treats as absent.
        AccGlobalState.pvpDelaySamples.clear();
        AccGlobalState.pvpFlowSamples.clear();
        AccGlobalState.normalValueStr = "-1000";
        AccGlobalState.sessionExtraValue = "-1000";
        AccGlobalState.sessionScoreValue = "-1000";
        AccGlobalState.sessionEndValue = "-1000";

        judgeCycleCount  = 0;

        // Buffers are only cleared when flow reporting is enabled; when disabled appendFlowRecord
        // never writes to them.
        if (AccConfigManager.INSTANCE.getCurrentConfig().isReportFlowData()) {
            finalReportCount = 0;
            dataLog.delete(0, dataLog.length());
            lrModeLog.delete(0, lrModeLog.length());
            sendLog.delete(0, sendLog.length());
            recvLog.delete(0, recvLog.length());
            synLog.delete(0, synLog.length());
            rstLog.delete(0, rstLog.length());
        }
    }

    /**
     * Retrieve LR model weight JSON with 3-tier cache:
     * 1. In-memory cache
     * 2. Disk cache
     * 3. Remote download via DownloadUrlHelper
     */
    private String getWeightJsonStr() {
        // Returns an empty string when no cache matches and no URL is set, or when both downloads
        // return empty.
        String json = "";
        try {
            // A cached entry counts only if its stored version equals ruleVersion; the version
            // defaults to 0 when never stored.
            int cachedVer  = KeyValueStore.getInt(accAppInfo.appId + "weightjson_ver", 0);
            String memCache = LruStringCache.getInstance(MnaContext.INSTANCE.getAppContext()).get(accAppInfo.appId + "weightjson_mem_key");
            String diskCache = KeyValueStore.getString(
                    DigestUtil.g(accAppInfo.appId + "weightjson_value"), "");

            if (memCache != null && memCache.length() > 0 && cachedVer == accAppInfo.ruleVersion) {
                json = memCache;
                LogHelper.logDebug(LOG_PREFIX+"getWeightJsonStr use cache memory");
            } else if (diskCache != null && !diskCache.isEmpty() && cachedVer == accAppInfo.ruleVersion) {
                json = diskCache;
                LruStringCache.getInstance(MnaContext.INSTANCE.getAppContext()).putIfAbsent(accAppInfo.appId + "weightjson_mem_key", json);
                LogHelper.logDebug(LOG_PREFIX+"getWeightJsonStr use cache file");
            } else if (!TextUtils.isEmpty(accAppInfo.customRuleText)) {
                json = DownloadUrlHelper.INSTANCE.request(accAppInfo.customRuleText);
                if (json.isEmpty()) {
                    String fallbackUrl = DownloadUrlHelper.INSTANCE.replaceHttpHost(accAppInfo.customRuleText);
                    json = DownloadUrlHelper.INSTANCE.request(fallbackUrl);
                    if (json.isEmpty()) return json;
                }
                // Both caches and the version are written only after a non-empty download, so a
                // failed fetch leaves the previous cache untouched.
                LruStringCache.getInstance(MnaContext.INSTANCE.getAppContext()).putIfAbsent(accAppInfo.appId + "weightjson_mem_key", json);
                KeyValueStore.putString(DigestUtil.g(accAppInfo.appId + "weightjson_value"), json);
                KeyValueStore.putInt(accAppInfo.appId + "weightjson_ver", accAppInfo.ruleVersion);
            }
        } catch (Exception e) {
            LogHelper.logDebug(LOG_PREFIX+"getWeightJsonStr exception:" + e.getMessage());
            json = "";
        }
        return json;
    }

    /**
     * pauseSpeedTest is true when the end came from the SDK flag and false when it came from
     * traffic detection; it is passed on as the isGameEnd flag to reportPvpResult.
     */
    private void handleGameEnd(boolean pauseSpeedTest) {
        if (listener != null) listener.onGameStateChanged(0);
        AccStatusManager statusMgr = AccStatusManager.INSTANCE;
        statusMgr.setRefreshInterval(200);
        AccReporter.reportFlowStats();
        statusMgr.setSpeedFlag(false);
        // VIP apps stop either the speed test or the delay worker depending on isStatusBlocked,
        // mirroring the choice in handleGameStart; other apps only zero the average delay.
        if (accAppInfo != null && accAppInfo.needVip) {
            if (accAppInfo.isStatusBlocked()) {
                stopLrTask();
            } else {
                stopDelayTask(pauseSpeedTest);
            }
        } else if (normalReporter != null) {
            normalReporter.setAvgDelay(0.0f);
        }

        // Must run before clearVideoInfoData, which resets the AccGlobalState values and samples
        // that reportBeaconFlow reads.
        reportBeaconFlowOnEnd();
        // Average delay scaled by 100; for non-VIP apps it was just set to 0, so the rate sent is
        // 0.
        float kartinRate = normalReporter != null ? normalReporter.getAvgDelay() * 100.0f : 0.0f;
        VpnComm.endPvpWithKartinRate(kartinRate);
        clearVideoInfoData();
        // Runs after the reset so a forced session restart begins from clean detector state.
        handleVpnLongTimeUse();
        GameHelperModule.INSTANCE.endGame();
    }

    private void handleGameStart() {
        // Tells the native side a match started before any listener or reporter runs.
        VpnComm.startPvp();
        AccelerateManager accMgr = AccelerateManager.INSTANCE;
        if (accMgr.getCurrentAccAppInfo() != null) {
            GameHelperModule.INSTANCE.startGame(accMgr.getCurrentAccAppInfo().appId);
        }
        if (listener != null) {
            listener.onGameStateChanged(1);
            listener.onGameStarted();
        }
        AccStatusManager statusMgr = AccStatusManager.INSTANCE;
        statusMgr.setSpeedFlag(true);
        // The acc end time field holds the match start time; stopDelayTask and isCanGameEnd
        // measure elapsed time from it.
        statusMgr.setAccEndTime(System.currentTimeMillis());
        // -1000 marks that no delay sample has been taken yet for this match.
        statusMgr.setLastDelayTime(-1000L);

        boolean isWifi = NetworkFlags.isWifi(LocalBroadcastSender.getNetType());
        // Stored as "0" for wifi and "1" for any other network type.
        statusMgr.setNetType(isWifi ? "0" : "1");

        if (accAppInfo != null && accAppInfo.needVip) {
            if (accAppInfo.isStatusBlocked()) {
                startLrTask();
            } else {
                startDelayTask();
            }
        }

        PvpDataStore.INSTANCE.setCurrentPvpDataInfo("");
        checkProxyUpdate();
        reportAccStart();

        // Flow-saving configuration is applied only when the final acceleration mode is 2.
        if (accMgr.getCurrentFinalAccMode() == 2) {
            IntelliFlowSavingHelper.applyIntelliFlowSavingConfig(
                    AccConfigManager.INSTANCE.getCurrentConfig());
        }

        // Sends the flow data buffered before the match with -1000 placeholders for count and end
        // time; reportFlowData then clears the buffers so in-match records start empty.
        if (AccConfigManager.INSTANCE.getCurrentConfig().isReportFlowData()) {
            reportFlowData(dataLog.toString(), lrModeLog.toString(),
                    sendLog.toString(), recvLog.toString(),
                    synLog.toString(), rstLog.toString(), "-1000", "-1000");
        }
    }

    // Handle a VPN session that has been running too long
    private void handleVpnLongTimeUse() {
        // Limit is read in hours, default 72, so 72 × 3600 × 1000 = 259,200,000 ms; once exceeded
        // the start time is reset and AccStatus 9 is emitted.
        long nowMs    = System.currentTimeMillis();
        long sessionMs = nowMs - AccStatusManager.INSTANCE.getAccStartMillis();
        int maxHours   = KeyValueStore.getInt("maxVpnLifeTime", 72);
        if (sessionMs >= maxHours * 3600 * 1000) {
            LogHelper.logWarning(LOG_PREFIX+"handleVpnLongTimeUse pvpgame end");
            AccStatusManager.INSTANCE.setAccStartMillis(System.currentTimeMillis());
            AccStatusManager.INSTANCE.onAccStatus(new AccStatus(9, null));
        }
    }

    /**
     * Only called for needVip apps; the new reporter and worker share the same listener and
     * VpnService reference.
     */
    private void initGameListeners(String vpnServerIp, int vpnPort) {
        this.gameKey  = vpnServerIp;
        this.gameSlot = vpnPort;

        this.normalReporter = new AccNormalReporter(accAppInfo, listener);
        this.speedWorker = new SpeedTestWorker(this.gameKey, this.gameSlot,
                this.normalReporter, this.accAppInfo, this.vpnServiceRef, this.listener);

        AccStatusManager.INSTANCE.setVpnServerIp(vpnServerIp);
        AccStatusManager.INSTANCE.setStatusCode(vpnPort);

        // Forwards PvP results from GameStatusHelper to the callback; game IP events are ignored.
        GameStatusHelper.INSTANCE.addListener(new GameStatusHelper.GameListener() {
            @Override
            public void onGameIpReady(@NotNull String s, @NotNull String s1) {
            }

            @Override
            public void onPvpResult(@NotNull String appId, boolean isGameEnd) {
                if (listener != null) {
                    listener.onPvpResult(isGameEnd);
                }
            }
        });
    }

    // Final sanity check before genuine game end is accepted
    private boolean isCanGameEnd() {
        // The check applies only to this one app id; every other app may end at once.
        if (!"1104466820".equals(accAppInfo.appId)) return true;
        long nowSec     = System.currentTimeMillis() / 1000L;
        long endSec     = AccStatusManager.INSTANCE.getAccEndTime() / 1000L;
        long thresholdS = KeyValueStore.getInt("durationEndGame", 180);
        // Example with the default 180: match started at 1000 s, now 1150 s, elapsed 150, so the
        // end is refused.
        boolean canEnd  = (nowSec - endSec) >= thresholdS;
        LogHelper.logWarning("isCanGameEnd:" + canEnd);
        return canEnd;
    }

    // True if not truly accelerating, or if the packet count reaches the minimum
    private boolean isPacketsQualified(int udpRecvPcks, int minInterval) {
        // Outside true acceleration any count qualifies; inside it the count must reach the
        // minimum, e.g. minimum 30 with 12 packets fails.
        AccelerateManager accMgr = AccelerateManager.INSTANCE;
        return (accMgr.isTrulyAcc() && udpRecvPcks >= minInterval)
                || !accMgr.isTrulyAcc();
    }

    // True if all required threshold fields for game-phase detection are set
    private boolean isAccParamsValid() {
        // Any zero or negative field makes processData return without counting a tick.
        return accAppInfo != null
            && accAppInfo.timeoutSeconds > 0
            && accAppInfo.maxDelayMs > 0
            && accAppInfo.pingIntervalSec > 0
            && accAppInfo.connectionCount > 0
            && accAppInfo.keepAliveSec > 0;
    }

    // True if all required LR model fields are valid
    private boolean isLrParamsValid() {
        // Unlike the threshold check this needs protocolVersion but not timeoutSeconds or
        // maxDelayMs.
        return accAppInfo != null
            && accAppInfo.pingIntervalSec > 0
            && accAppInfo.protocolVersion > 0
            && accAppInfo.connectionCount > 0
            && accAppInfo.keepAliveSec > 0;
    }

    private boolean isFlowCheckTakeEffect() {
        // For these two app ids, traffic-based start and end are suppressed until durationEndGame
        // seconds, default 180, have passed since both the SDK start and SDK end speed times;
        // other apps are never suppressed.
        if ("1104466820".equals(accAppInfo.appId)
                || "1106467070".equals(accAppInfo.appId)) {
            int takeEffectMin = KeyValueStore.getInt("durationEndGame", 180);
            long nowMs         = System.currentTimeMillis();
            GameStatusHelper gHelper = GameStatusHelper.INSTANCE;
            boolean effective  = (nowMs - gHelper.getSdkStartSpeedTime()) / 1000L
                        >= (long) takeEffectMin
                    && (nowMs - gHelper.getSdkEndSpeedTime()) / 1000L >= (long) takeEffectMin;
            LogHelper.logDebug(LOG_PREFIX+"isFlowCheckTakeEffect:" + effective);
            return effective;
        }
        return true;
    }

    // Detect an end pattern: enough PENDING results before the first GAME_END and enough IDLE results after the last
    private boolean isGameEnd(LinkedList<Integer> history, int endPckInterval) {
        boolean detected = false;
        // Needs a full 20-entry window; a shorter history never confirms an end.
        if (history == null || history.size() < MAX_JUDGE_HISTORY) return false;

        LogHelper.logDebug("isGameEnd gameStatus:" + history.toString());

        // indexOf and lastIndexOf take Object, so the int is boxed and matched by value; without
        // any GAME_END both return -1.
        int firstEnd  = history.indexOf(STATUS_GAME_END);
        int lastEnd   = history.lastIndexOf(STATUS_GAME_END);
        LogHelper.logDebug("isGameEnd firstIndex:" + firstEnd + ",lastIndex:" + lastEnd);

        // The GAME_END span must cover at least endPckInterval entries. Example: interval 3, first
        // END at 8, last at 11, 11 minus 8 is 3, which passes the test against 2.
        if (lastEnd - firstEnd < endPckInterval - 1) return false;

        // Count PENDING results before the first END and IDLE results after the last END
        int prePackets  = 0;
        int postPackets = 0;
        // Continuing the example: needs at least 3 PENDING results at indices 0 to 7 and at least
        // 5 IDLE results at indices 12 to 19; results in between are ignored.
        for (int i = 0; i < history.size(); i++) {
            if (i < firstEnd && history.get(i) == STATUS_PENDING)  prePackets++;
            if (i > lastEnd  && history.get(i) == STATUS_IDLE)     postPackets++;
        }
        detected = prePackets >= MIN_END_WINDOW_SIZE && postPackets >= MIN_LR_WINDOW_SIZE;
        return detected;
    }

    private void stopLrTask() {
        if (speedWorker != null) speedWorker.stopSpeedTest();
    }

    private void startLrTask() {
        if (speedWorker != null) speedWorker.startSpeedTest();
    }

    /**
     * Threshold-based game phase detection, used when no LR model is available.
     *
     * @param recvPackets inbound UDP packet count for this cycle
     */
    private void processData(int recvPackets) {
        // Threshold detector: a start needs pingIntervalSec consecutive cycles whose packet count
        // lies between timeoutSeconds and maxDelayMs, and an end needs enough consecutive cycles
        // at or below connectionCount.
        GameStatusHelper gsHelper = GameStatusHelper.INSTANCE;

        LogHelper.logWarning(LOG_PREFIX + "udpRecvPcks = " + recvPackets + ",isSdkStart:" + gsHelper.isSdkStart());

        if (!isAccParamsValid()) {
            LogHelper.logWarning(LOG_PREFIX + "can not processdata");
            return;
        } else {
            tickCount++;
            if (gameStartTick == -1) {
                // The SDK start flag is consumed even when the packets do not qualify, so a
                // rejected SDK start is not retried on the next cycle.
                if (gsHelper.isSdkStart()) {
                    gsHelper.setIsSdkStart(false);
                    if (isPacketsQualified(recvPackets, this.accAppInfo.timeoutSeconds)) {
                        gameStartTick = tickCount;
                        startCount = 0;
                        LogHelper.logWarning(LOG_PREFIX + "processData SDK begin 对局开始:");
                        handleGameStart();
                    }
                } else if (!this.isFlowCheckTakeEffect() || this.accAppInfo.timeoutSeconds > recvPackets || recvPackets > this.accAppInfo.maxDelayMs) {
                    startCount = 0;
                } else {
                    startCount++;
                    if (startCount >= this.accAppInfo.pingIntervalSec) {
                        gameStartTick = tickCount;
                        startCount = 0;
                        LogHelper.logWarning(LOG_PREFIX + "processData 对局开始:");
                        handleGameStart();
                    }
                }
            } else if (gameEndTick == -1) {
                // Counts every in-match cycle; compared against sessionTimeoutSec as a minimum
                // match length.
                endCount++;
                // An SDK end signal wins over traffic checks and ends the match immediately.
                if (gsHelper.isSdkEnd()) {
                    gameEndTick = tickCount;
                    this.startCount = 0;
                    gsHelper.setIsSdkEnd(false);
                    LogHelper.logWarning(LOG_PREFIX + "processData SDK end 对局结束:");
                    handleGameEnd(true);
                } else if (this.isFlowCheckTakeEffect() && recvPackets <= this.accAppInfo.connectionCount) {
                    startCount++;
                    AccelerateManager accMgr = AccelerateManager.INSTANCE;
                    // With true acceleration, the end needs keepAliveSec quiet cycles plus
                    // sessionTimeoutSec in-match cycles and isCanGameEnd, or durationEndGame quiet
                    // cycles alone; otherwise it needs 3600 quiet cycles.
                    if (accMgr.isTrulyAcc() && (startCount >= this.accAppInfo.keepAliveSec
                            && endCount >= this.accAppInfo.sessionTimeoutSec && isCanGameEnd()
                            || startCount >= KeyValueStore.getInt("durationEndGame", 180))
                            || (!accMgr.isTrulyAcc() && startCount >= 3600)) {
                        gameEndTick = tickCount;
                        startCount = 0;
                        LogHelper.logWarning(LOG_PREFIX + "processData 对局结束:");
                        handleGameEnd(false);
                    }
                } else {
                    startCount = 0;
                }
            }
        }
    }

    /**
     * LR-model-based game phase detection.
     *
     * Model output: {@code judgeResult} from {@link VpnComm#lrCalculate(int)}
     *   1 = IDLE
     *   2 = PENDING
     *   3 = GAME_END
     *
     * History window (max {@value MAX_JUDGE_HISTORY} entries) used to detect
     * end-of-game sequences like PENDING\u2192GAME_END\u2192IDLE.
     */
    private void processJudgeModeResult(int judgeResult, int udpRecvPcks) {
        // Unlike processData, a valid call records the LR result in the history even before a
        // match starts.
        if (!isLrParamsValid()) {
            LogHelper.logWarning(LOG_PREFIX+"can not processJudgeModeResult");
            return;
        }
        GameStatusHelper gsHelper = GameStatusHelper.INSTANCE;

        LogHelper.logDebug(LOG_PREFIX+"judgeModeResult = " + judgeResult +
                            ", udpRecvPcks:" + udpRecvPcks +
                            ",isSdkStart:" + gsHelper.isSdkStart() +
                            ",isSdkEnd:" + gsHelper.isSdkEnd() +
                            ",sIsLrModeGameEnd:" + lrGameEnded +
                            ",sStartCheckGameStatusWindow:" + lrWindowOpen);
        tickCount++;

        // Maintain rolling LR history window
        if (judgeHistory.size() >= MAX_JUDGE_HISTORY) judgeHistory.poll();
        judgeHistory.offer(judgeResult);
        LogHelper.logDebug(LOG_PREFIX+"gameStatus.size:" + judgeHistory.size());

        if (gameStartTick == -1) {
            if (gsHelper.isSdkStart()) {
                gsHelper.setIsSdkStart(false);
                if (isPacketsQualified(udpRecvPcks, accAppInfo.timeoutSeconds)) {
                    gameStartTick = tickCount;
                    startCount    = 0;
                    LogHelper.logWarning(LOG_PREFIX+"processJudgeModeResult SDK begin 对局开始:");
                    handleGameStart();
                }
            } else if (isFlowCheckTakeEffect() && judgeResult == STATUS_PENDING) {
                startCount++;
                if (startCount >= accAppInfo.pingIntervalSec) {
                    gameStartTick = tickCount;
                    startCount    = 0;
                    LogHelper.logWarning(LOG_PREFIX+"processJudgeModeResult 对局算法 对局开始:");
                    handleGameStart();
                }
            } else {
                startCount = 0;
            }
        } else if (gameEndTick == -1) {
            // Detect candidate end window
            if (judgeResult == STATUS_GAME_END) {
                endCount++;
                // Example with protocolVersion 2: END, END opens the window on the second result;
                // a single END followed by IDLE resets endCount.
                if (endCount >= accAppInfo.protocolVersion) lrWindowOpen = true;
            } else {
                endCount = 0;
            }
            // Confirm end pattern in history
            if (lrWindowOpen && judgeHistory.contains(STATUS_GAME_END)) {
                lrGameEnded = isGameEnd(judgeHistory, accAppInfo.protocolVersion);
            } else {
                lrWindowOpen = false;
            }

            // The SDK end signal takes precedence and clears all LR end state so the next match
            // starts clean.
            if (gsHelper.isSdkEnd()) {
                gameEndTick = tickCount;
                startCount  = 0;
                endCount    = 0;
                lrGameEnded  = false;
                lrWindowOpen = false;
                gsHelper.setIsSdkEnd(false);
                LogHelper.logWarning(LOG_PREFIX+"processJudgeModeResult SDK end 对局结束:");
                handleGameEnd(true);
            } else if (isFlowCheckTakeEffect() && udpRecvPcks <= accAppInfo.connectionCount) {
                startCount++;
                AccelerateManager accMgr = AccelerateManager.INSTANCE;
                // With true acceleration, the end needs keepAliveSec quiet cycles plus a confirmed
                // LR pattern and isCanGameEnd, or durationEndGame quiet cycles alone; otherwise
                // 3600 quiet cycles.
                if ((accMgr.isTrulyAcc()
                        && (startCount >= accAppInfo.keepAliveSec && lrGameEnded && isCanGameEnd()
                        || startCount >= KeyValueStore.getInt("durationEndGame", 180)))
                        || (!accMgr.isTrulyAcc() && startCount >= 3600)) {
                    gameEndTick  = tickCount;
                    startCount   = 0;
                    endCount     = 0;
                    lrGameEnded   = false;
                    lrWindowOpen  = false;
                    LogHelper.logWarning(LOG_PREFIX+"processJudgeModeResult 对局算法 对局结束:");
                    handleGameEnd(false);
                }
            } else {
                startCount = 0;
            }
        }
    }

    /**
     * Stops the worker and then releases it; called from stop(), after which the worker is not
     * restarted unless start() builds a new one.
     */
    private void releaseDelayTask() {
        if (speedWorker != null) {
            LogHelper.logDebug(LOG_PREFIX+"releaseDelayTask");
            speedWorker.stopWorker();
            speedWorker.release();
        }
    }

    /**
     * Report buffered session data to the statistics backend.
     *
     * @param isFullFinalReport {@code true} \u2192 complete session report at game end.
     *                          {@code false} \u2192 intermediate periodic flush.
     */
    private void reportBeaconFlow(boolean isFullFinalReport) {
        // The full report splits the session into time slots, sending one speed record per slot
        // and then the buffered flow logs.
        LogHelper.logDebug(LOG_PREFIX+"reportBeaconFlow");
        if (isFullFinalReport) {
            // \u2500\u2500 Full session report \u2500\u2500
            // Parse per-period values and per-packet distributions
            List<String> smoocValList            = AccReporter.splitLongString(AccGlobalState.normalValueStr);
            String       smoocStr                 = VpnComm.getMainSendPvpPcksDist();
            String       russoStr                 = VpnComm.getMainRecvPvpPcksDist();
            String       burstStr                 = VpnComm.getAuxSendPvpPcksDist();
            String       lowerBoundStr            = VpnComm.getAuxRecvPvpPcksDist();
            List<String> smoocDynList             = AccReporter.splitLongString(smoocStr);
            List<String> russoDynList             = AccReporter.splitLongString(russoStr);
            List<String> burstDynList             = AccReporter.splitLongString(burstStr);
            List<String> lowerBoundDynList        = AccReporter.splitLongString(lowerBoundStr);
            String[]     netInfo                  = AccReporter.getWifiAndDataNetInfo();

            if (smoocValList != null && smoocValList.size() > 0) {
                LogHelper.logWarning(LOG_PREFIX+"normalValueList.size:" + smoocValList.size());
                long startMs = Long.valueOf(AccReporter.getAccStartTime());
                long endMs   = Long.valueOf(AccReporter.getAccEndTime());
                // Align timeline if dynamic lists are longer than static lists
                int maxLen   = Math.max(smoocValList.size(),
                        smoocDynList != null && smoocDynList.size() > 0
                            ? smoocDynList.size() : 0);
                // Example: start 0, end 10,000 ms and 4 slots give a 2500 ms step, so slot end
                // times are 2500, 5000 and 7500, and the last uses the exact end time string.
                long stepMs  = (endMs - startMs) / maxLen;

                for (int i = 0; i < maxLen; i++) {
                    String endStr = (i < maxLen - 1)
                            ? String.valueOf(stepMs * (i + 1) + startMs)
                            : AccReporter.getAccEndTime();
                    String smoocOut      = (i < smoocValList.size()) ? smoocValList.get(i)             : "-1000";
                    String smoocDynOut   = "-1000";
                    String russoDynOut   = "-1000";
                    String burstDynOut   = "-1000";
                    String lowerBoundDynOut = "-1000";
                    // The three other distribution lists are indexed with the same i, so they must
                    // be at least as long as the main send list.
                    if (smoocDynList != null && i < smoocDynList.size()) {
                        smoocDynOut     = smoocDynList.get(i);
                        russoDynOut     = russoDynList.get(i);
                        burstDynOut     = burstDynList.get(i);
                        lowerBoundDynOut = lowerBoundDynList.get(i);
                    }
                    GameReporter.reportPvpAccSpeed(
                            AccGlobalState.pvpAppId, AccGlobalState.accSessionId,
                            AccReporter.getAccStartTime(), endStr,
                            AccReporter.getCurrentAccAppId(), AccGlobalState.reportedPvpId,
                            "0", "-1000",
                            AccGlobalState.pvpServerIp, AccGlobalState.pvpServerPort, smoocOut,
                            AccGlobalState.pvpAvgDelay, AccGlobalState.pvpMaxDelay, AccGlobalState.pvpMinDelay,
                            AccGlobalState.pvpLossRate, AccGlobalState.pvpJitter, AccReporter.getAccStatusPair(),
                            null, netInfo[0], netInfo[1],
                            smoocDynOut, russoDynOut, burstDynOut, lowerBoundDynOut,
                            AccGlobalState.pvpExtraInfo, AccGlobalState.sessionExtraValue, AccGlobalState.sessionScoreValue);
                }
                // Marks this PvP id as reported, and the records above carried the previously
                // reported id.
                AccGlobalState.reportedPvpId = AccGlobalState.currentPvpId;
            }

            if (AccConfigManager.INSTANCE.getCurrentConfig().isReportFlowData()) {
                List<String> dataLogList    = AccReporter.splitFlowData(dataLog);
                List<String> lrModeLogList  = AccReporter.splitFlowData(lrModeLog);
                List<String> sendLogList    = AccReporter.splitFlowData(sendLog);
                List<String> recvLogList    = AccReporter.splitFlowData(recvLog);
                List<String> synLogList     = AccReporter.splitFlowData(synLog);
                List<String> rstLogList     = AccReporter.splitFlowData(rstLog);
                // If any buffer yields no list, the flow part is skipped entirely.
                if (dataLogList == null || lrModeLogList == null || sendLogList == null
                        || recvLogList == null || synLogList == null || rstLogList == null) return;

                // The shortest buffer sets the slot count, so extra entries in longer buffers are
                // not sent.
                int offsetCnt = Math.min(dataLogList.size(), lrModeLogList.size());
                offsetCnt = Math.min(offsetCnt, sendLogList.size());
                offsetCnt = Math.min(offsetCnt, recvLogList.size());
                offsetCnt = Math.min(offsetCnt, synLogList.size());
                offsetCnt = Math.min(offsetCnt, rstLogList.size());
                LogHelper.logDebug(LOG_PREFIX+"offsetCnt:" + offsetCnt);

                long startMs = Long.valueOf(AccReporter.getAccStartTime());
                long endMs   = Long.valueOf(AccReporter.getAccEndTime());
                long stepMs  = (endMs - startMs) / offsetCnt;
                for (int i = 0; i < offsetCnt; i++) {
                    String offsetTimeStr = String.valueOf(startMs + stepMs * (i + 1));
                    // reportFlowData clears the StringBuilders on the first call, but the lists
                    // already hold the split strings, so later iterations are unaffected.
                    reportFlowData(dataLogList.get(i), lrModeLogList.get(i),
                            sendLogList.get(i), recvLogList.get(i),
                            synLogList.get(i), rstLogList.get(i),
                            String.valueOf(offsetCnt), offsetTimeStr);
                }
            }
        } else if (AccConfigManager.INSTANCE.getCurrentConfig().isReportFlowData()) {
            // \u2500\u2500 Intermediate periodic flush \u2500\u2500
            String vpnKey = VpnComm.getVpnClientKey();
            if (vpnKey != null && vpnKey.length() > 0) {
                String[] keyParts = vpnKey.split("_");
                if (keyParts.length >= 3) {
                    String clientKey = keyParts[0];
                    String isRefresh = keyParts[2];
                }
            }
            // The intermediate flush discards the buffered values and restarts the 200-cycle
            // count.
            finalReportCount = 0;
            dataLog.delete(0, dataLog.length());
            lrModeLog.delete(0, lrModeLog.length());
            sendLog.delete(0, sendLog.length());
            recvLog.delete(0, recvLog.length());
            synLog.delete(0, synLog.length());
            rstLog.delete(0, rstLog.length());
        }
    }

    private void reportBeaconFlowOnEnd() {
        reportBeaconFlow(true);
    }

    // Append current flow deltas into the buffered detail logs.
    // Also triggers an intermediate flush after 200 cycles while not in a game.
    private void appendFlowRecord(int recvDelta, int finalReportCount) {
        // Appends one comma-terminated value per buffer per cycle, only for official builds with
        // flow reporting enabled.
        if (MnaContext.INSTANCE.isOfficial()) {
            if (AccConfigManager.INSTANCE.getCurrentConfig().isReportFlowData()) {
                long sendFlowCur  = VpnComm.getFlowStat(2, 1001);
                String deltaSend  = String.valueOf(sendFlowCur - lastFlow1001);
                lastFlow1001      = sendFlowCur;

                long lrMode       = VpnComm.getFlowStat(2, 1002);
                String deltaLrMode = String.valueOf(lrMode - lastFlow1002);
                lastFlow1002      = lrMode;

                long recvFlowCur  = VpnComm.getFlowStat(2, 2002);
                String deltaRecv  = String.valueOf(recvFlowCur - lastFlow2002);
                lastFlow2002      = recvFlowCur;

                long newSend      = VpnComm.getFlowStat(102, 2001);
                String deltaNewSend = String.valueOf(newSend - lastMainRecv);
                lastMainRecv      = newSend;

                long newRecv      = VpnComm.getFlowStat(102, 2002);
                String deltaNewRecv = String.valueOf(newRecv - lastAuxRecv);
                lastAuxRecv       = newRecv;

                // dataLog receives the first counter delta, lrModeLog the inbound delta passed in
                // by checkGameStatus, sendLog the second counter delta, and the others the
                // remaining three deltas.
                dataLog.append(deltaSend + ",");
                lrModeLog.append(recvDelta + ",");
                sendLog.append(deltaLrMode + ",");
                recvLog.append(deltaRecv + ",");
                synLog.append(deltaNewSend + ",");
                rstLog.append(deltaNewRecv + ",");

                // Intermediate flush after 200 cycles while not in a game
                if (finalReportCount == 200 && !AccStatusManager.INSTANCE.getSpeedFlag()) {
                    reportBeaconFlow(false);
                }
            }
        }
    }

    private void reportFlowData(String dataStr, String lrModeStr, String sendStr,
                                String recvStr, String synStr, String rstStr,
                                String dataLogLen, String endTimeStr) {
        // Does nothing when flow reporting is disabled.
        if (AccConfigManager.INSTANCE.getCurrentConfig().isReportFlowData()) {
            String clientKeyHead  = "-1000";
            String clientKeyTime  = "-1000";
            String tmpClientKey   = VpnComm.getVpnClientKey();
            if (tmpClientKey != null && tmpClientKey.length() > 0) {
                // The key is split on underscores and parts 0 and 2 are logged; keys with fewer
                // than three parts log the -1000 placeholders.
                String[] keyParts  = tmpClientKey.split("_");
                if (keyParts.length >= 3) {
                    clientKeyHead = keyParts[0];
                    clientKeyTime = keyParts[2];
                }
            }
            LogHelper.logDebug(LOG_PREFIX+"reportFlowData clientkey\uff1a" +
                                clientKeyHead + ",isRefresh:" + clientKeyTime);

            // Every caller therefore leaves the six buffers empty and the flush counter at 0.
            finalReportCount = 0;
            dataLog.delete(0, dataLog.length());
            lrModeLog.delete(0, lrModeLog.length());
            sendLog.delete(0, sendLog.length());
            recvLog.delete(0, recvLog.length());
            synLog.delete(0, synLog.length());
            rstLog.delete(0, rstLog.length());
        }
    }

    public void start(String vpnServerIp, int vpnPort) {
        // Resets first, then removes any task with the same name so repeated start() calls keep
        // only one scheduled checker.
        clearVideoInfoData();
        LoginReporter.getInstance().removeTask(TASK_NAME);
        if (accAppInfo != null && accAppInfo.needVip) {
            initGameListeners(vpnServerIp, vpnPort);
            // For blocked-status VIP apps the delay worker starts now, before any match is
            // detected.
            if (accAppInfo.isStatusBlocked()) startDelayTask();
        }
        LoginReporter.getInstance().addTask(new BaseTask() {
            @Override
            protected int getNextEarlyRunTime() {
                return 0;
            }

            @Override
            public String getTaskName() {
                return TASK_NAME;
            }

            @Override
            public int getMyInterval() {
                // The scheduler runs doTask at this interval, so every detector threshold above
                // counts these ticks, not calls.
                return 2;
            }

            @Override
            public void doTask() {
                checkGameStatus();
            }
        });
    }

    /**
     * Removes the task before resetting so no check runs against half-cleared state.
     */
    public void stop() {
        releaseDelayTask();
        LoginReporter.getInstance().removeTask(TASK_NAME);
        GameStatusHelper.INSTANCE.clearStatus();
        clearVideoInfoData();
    }

    public float[] toFloatArray(List<Float> floats) {
        // Returns null for a null or empty list; a null element would fail when unboxed.
        if (floats == null || floats.isEmpty()) return null;
        float[] primitive = new float[floats.size()];
        for (int i = 0; i < floats.size(); i++) primitive[i] = floats.get(i);
        return primitive;
    }
}
