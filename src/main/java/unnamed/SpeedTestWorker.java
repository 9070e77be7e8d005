/*
 * Runs a once-per-second timer that, every vpnSpeed ticks, measures delays to the speed server
 * over native socket descriptors. It pushes the results to three DelayReporter caches and to the
 * shared history lists in AccGlobalState. Three descriptors are kept: one passed to
 * VpnService.protect, one bound to the mobile network and protected, and one left plain. A
 * descriptor is closed and reopened when its probe returns -1 or -3. In auto mode each tick calls
 * onTick, which queries both channels in one call and feeds the previous results back in.
 * Otherwise updateDelays probes each channel through VpnComm and adds offsets, jitter and the
 * minimum line delay.
 */
package unnamed;

import android.content.Intent;
import android.net.VpnService;

import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.applist.data.AccAppInfo;
import com.mitator.xspeed.base.countryline.AccCountryLineManager;
import com.mitator.xspeed.core.MnaContext;
import com.talrolor.mnanetcomm.wrapper.NetComm;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 定时测量并上报加速延迟
 */
public class SpeedTestWorker {

    public static final String LOG_PREFIX = "ScheduledWorkerTask::";

    /**
     * Held weakly. When get() returns null, new descriptors are still created but are not
     * protected.
     */
    private final WeakReference<VpnService> vpnService;
    /**
     * From getNormalCache. Receives the combined delay: the clamped reply delay in updateDelays,
     * and the smaller channel delay in onTick.
     */
    private final DelayReporter majorDelayReporter;
    /**
     * From getPvpCache. Receives the main-channel delay, clamped in updateDelays and raw in
     * onTick.
     */
    private final DelayReporter mainDelayReporter;
    /**
     * From getBeforeAccCache. Receives the raw protected-fd probe in updateDelays and mainDelay in
     * onTick.
     */
    private final DelayReporter forwardDelayReporter;
    private final Random random;
    private final int wifiOffset;
    private final int mobileOffset;
    /**
     * Tick divisor read from appInfo.downloadCount. A measurement runs only when tickCount is a
     * multiple of it, and never when it is zero or negative.
     */
    private final int vpnSpeed;
    private TaskScheduler scheduler;
    private int tickCount;
    private final AccAppInfo accApp;

    /**
     * Each is incremented before every request, heartbeat probes included, so each query carries a
     * new sequence number.
     */
    private final AtomicInteger mainSeq = new AtomicInteger(0);
    private final AtomicInteger auxSeq = new AtomicInteger(0);
    private boolean useAppFilter = false;
    /**
     * A value of 0 means no descriptor is open: every close helper returns 0, and only values
     * above 0 are closed.
     */
    private int mainFd = 0;
    private int mobileFd = 0;
    private int nonProtectFd = 0;
    private boolean useAutoMode = false;
    private int heartbeatCount = 0;
    /**
     * Set by startSpeedTest and stopSpeedTest and cleared by the next onTick. updateDelays never
     * reads them.
     */
    private boolean startPending = false;
    private boolean stopPending = false;
    /**
     * The previous main and aux delays, passed back into the next MatchDelayHelper query. They
     * stay at UNSET_DELAY until onTick or a pending start or stop replaces them.
     */
    private int mainDelay = UNSET_DELAY;
    private int auxDelay = UNSET_DELAY;
    /**
     * The previous readings of the VpnComm flow counters. Each tick reports the difference from
     * these, then stores the new reading.
     */
    private long lastRecvCount = 0;
    private long lastFlow1 = 0;
    private long lastFlow2 = 0;
    private long lastFlow3 = 0;
    private long lastFlow4 = 0;
    private boolean speedTestActive = false;
    /**
     * Counts consecutive onTick calls in which both delays were at or above MAX_DELAY_MS and
     * nothing new was received. Any other tick resets it.
     */
    private int timeoutCount = 0;
    private String speedIp;
    private int speedPort;
    /**
     * Set by stopWorker before cancelling. The handle*Delay methods check it so that no descriptor
     * is reopened once the worker has been stopped.
     */
    private boolean stopped = false;
    private SpeedTestCallback callback;
    /**
     * Integer form of speedIp used by the VpnComm calls. updateSpeedIp keeps it in step with the
     * string form used by MatchDelayHelper.
     */
    private int speedIpInt;
    /**
     * Session values sent with the main probes and the mobile probes respectively. B's hashed
     * input also includes the mobile fd number.
     */
    private int sessionHashA;
    private int sessionHashB;
    /**
     * An empty Intent, broadcast locally on every tenth heartbeat.
     */
    private Intent vpnIntent = new Intent();
    /**
     * Minimum line delay for the app's recommended CLB key. clampDelay adds it to every clamped
     * value.
     */
    private int minClbDelay = 0;

    /**
     * The value used for a channel whose enable flag is off. Also, 1000 * 3 / 10 = 300 is the
     * argument given to every NetComm.getFd call.
     */
    public static final int DEFAULT_DELAY_MS = 1000;
    /**
     * The cap applied by clampDelay and the limit passed to each probe. onTick treats delays at or
     * above it as a timeout.
     */
    public static final int MAX_DELAY_MS = 500;
    public static final String SPEED_TEST_TAG = "SpeedTest";
    private static final int STATUS_PERIOD = 30;
    public static final int DELAY_JITTER_RANGE = 10;
    public static final int FORWARD_FLAG = 1;
    /**
     * Sentinels: UNSET before any measurement, PROTECT after a pending start, BLOCK after a
     * pending stop. All sit far below the -1 and -3 failure codes.
     */
    private static final int UNSET_DELAY = -30000;
    private static final int PROTECT_DELAY = -10000;
    private static final int BLOCK_DELAY = -40000;
    /**
     * onTick raises the default alert after this many consecutive timeout ticks.
     */
    private static final int MAX_TIMEOUT_COUNT = 5;
    private static final int LONG_TIMEOUT_MS = 20000;

    public SpeedTestWorker(String speedIp, int speedPort, AccNormalReporter reporter, AccAppInfo appInfo, WeakReference<VpnService> vpnService, SpeedTestCallback callback) {
        this.callback = callback;
        this.speedIp = speedIp;
        this.speedIpInt = IpAddressUtils.ipToInt(speedIp);
        this.speedPort = speedPort;
        this.vpnService = vpnService;
        AccCountryLineManager countryLineManager = AccCountryLineManager.INSTANCE;
        minClbDelay = countryLineManager.getMinClbDstLineDelay(appInfo.appId, countryLineManager.getRecommendClbKey(appInfo.appId));
        LogHelper.logWarning(LOG_PREFIX + "mSpeedIp:" + this.speedIp + ",mSpeedPort:" + this.speedPort + ",mClbDstMinLineDelay:" + minClbDelay);
        this.majorDelayReporter = reporter.getNormalCache();
        this.mainDelayReporter = reporter.getPvpCache();
        this.forwardDelayReporter = reporter.getBeforeAccCache();
        this.accApp = appInfo;
        this.random = new Random();

        // 增加Wifi延时值
        wifiOffset = appInfo.udpSendCount;
        // 增加手机网络延时值
        mobileOffset = appInfo.tcpSendCount;
        // 是否使用包过滤
        useAppFilter = appInfo.isSpecialAcc();
        // 加速器测试周期
        vpnSpeed = appInfo.downloadCount;
        // 自动模式
        useAutoMode = appInfo.isStatusBlocked();

        // Opened up front so that handles exist before startWorker schedules any tick.
        // updateDelays probes the first two descriptors, and onTick probes the plain one.
        mainFd = createProtectedFd();
        mobileFd = createBoundMobileFd();
        nonProtectFd = createPlainFd();
        MnaContext mnaContext = MnaContext.INSTANCE;
        sessionHashA = (mnaContext.getDeviceId() + System.currentTimeMillis()).hashCode();
        sessionHashB = (mnaContext.getDeviceId() + mobileFd + System.currentTimeMillis()).hashCode();
        LogHelper.logWarning(LOG_PREFIX + "mWifiDelayOffset:" + wifiOffset + ",mMobileDelayOffset:" + mobileOffset + ",mIsUsePackageFilter:" + useAppFilter + ",vpnSpeed:" + vpnSpeed + ", mFd:" + mainFd + ", mMobileFd:" + mobileFd + ", mNonProtectFd:" + nonProtectFd);
    }

    // 延迟为失败值时重建移动网络 fd
    private void handleMajorDelay(int majorDelay) {
        // Returns at once after stopWorker. On a failure code, the old fd is unbound from mobile
        // before it is closed, and the new fd is bound again.
        if (stopped) {
            return;
        }
        if (isFailureDelay(majorDelay)) {
            LogHelper.logWarning(LOG_PREFIX + "majorDelay:" + majorDelay);
            mobileFd = closeBoundFd(mobileFd);
            mobileFd = createBoundMobileFd();
        }
    }

    /**
     * Same recovery for the protected main fd. It is closed without unbinding because it was never
     * bound to mobile.
     */
    private void handleMcDelay(int mcDelay) {
        if (stopped) {
            return;
        }
        if (isFailureDelay(mcDelay)) {
            LogHelper.logWarning(LOG_PREFIX + "mc delay:" + mcDelay);
            mainFd = closeFd(mainFd);
            mainFd = createProtectedFd();
        }
    }

    /**
     * Recovery for the plain fd used by the combined query. It is driven by mainDelay, which is
     * 1000 when the main channel is disabled, so a disabled channel never triggers a rebuild.
     */
    private void handleDelay(int delay) {
        if (stopped) {
            return;
        }
        if (isFailureDelay(delay)) {
            LogHelper.logWarning(LOG_PREFIX + "delay:" + delay);
            nonProtectFd = releaseFd(nonProtectFd);
            nonProtectFd = createPlainFd();
        }
    }

    /**
     * Returns 0 so callers reset the field in the same assignment. Closing the returned 0 again
     * does nothing because only values above 0 are touched.
     */
    private int closeBoundFd(int fd) {
        if (fd > 0) {
            AccelerateManager.INSTANCE.unbindFd(fd);
            NetComm.closeFd(fd);
        }
        return 0;
    }

    private int closeFd(int fd) {
        if (fd > 0) {
            NetComm.closeFd(fd);
        }
        return 0;
    }

    private int releaseFd(int fd) {
        return closeFd(fd);
    }

    /**
     * Adds minClbDelay and then caps the result at MAX_DELAY_MS, with no lower bound. For example,
     * with minClbDelay 30, an input of 120 gives 150, and 480 gives 510, which is capped to 500.
     */
    private int clampDelay(int delay) {
        int value = delay + minClbDelay;
        return value < MAX_DELAY_MS ? value : MAX_DELAY_MS;
    }

    /**
     * Binds the fd to mobile before protecting it, and stores the bind result as a string in
     * AccGlobalState.mobileBindResult. The bind happens even when the service reference is gone.
     */
    private int createBoundMobileFd() {
        int fd = NetComm.getFd(DEFAULT_DELAY_MS * 3 / 10);
        VpnService service = vpnService.get();
        AccGlobalState.mobileBindResult = String.valueOf(AccelerateManager.INSTANCE.bindFdToMobile(fd));
        if (service != null) {
            service.protect(fd);
        }
        return fd;
    }

    private int createProtectedFd() {
        int fd = NetComm.getFd(DEFAULT_DELAY_MS * 3 / 10);
        VpnService service = vpnService.get();
        if (service != null) {
            service.protect(fd);
        }
        return fd;
    }

    private int createPlainFd() {
        return NetComm.getFd(DEFAULT_DELAY_MS * 3 / 10);
    }

    /**
     * Called at the start of every onTick. The counter wraps to 0 at Integer.MAX_VALUE so the
     * modulo checks below keep working. Every 10th call broadcasts vpnIntent.
     */
    private void sendHeartbeat() {
        heartbeatCount++;
        if (heartbeatCount == Integer.MAX_VALUE) {
            heartbeatCount = 0;
        }
        if (heartbeatCount % 10 == 0) {
            LocalBroadcastSender.send(MnaContext.INSTANCE.getAppContext(), vpnIntent);
        }

        // The probes below run only when the count modulo 30 is 1, that is on calls 1, 31, 61 and
        // so on. Their results are logged and not stored.
        if (heartbeatCount % STATUS_PERIOD != 1) {
            return;
        }

        AccStatusManager sm = AccStatusManager.INSTANCE;
        // Binding type 4 uses one combined query over the plain fd. Any other type probes each
        // enabled channel separately.
        if (sm.getBindingType() == 4) {
            int bothMinDelay;
            int minDelayValue;
            int maxDelayValue;
            String key = accApp.appId;
            bothMinDelay = MatchDelayHelper.INSTANCE.getMatchTwoDelays(nonProtectFd,
                    speedIp,
                    speedPort,
                    key,
                    mainSeq.incrementAndGet(),
                    mainDelay,
                    auxDelay,
                    "-1_-1_-1_-1",
                    MAX_DELAY_MS);

            // A non-negative result packs two 16-bit delays. For example, 0x00500028 gives a main
            // delay of 40 from the low half and an aux delay of 80 from the high half. A negative
            // result is a failure code and is used for both.
            if (bothMinDelay >= 0) {
                minDelayValue = bothMinDelay & 0xffff;
                maxDelayValue = (bothMinDelay >> 16) & 0xffff;
            } else {
                minDelayValue = bothMinDelay;
                maxDelayValue = bothMinDelay;
            }

            LogHelper.logWarning(LOG_PREFIX + "<delayHeartbeat> dualMinDelay:" + Math.min(minDelayValue, maxDelayValue) + ", mainDelay:" + minDelayValue + ", auxDelay:" + maxDelayValue + ", isMainEnable:" + sm.getFirstStart());
            return;
        }

        // A disabled channel keeps DEFAULT_DELAY_MS in the log line.
        int mainForwardDelay = DEFAULT_DELAY_MS;
        int auxForwardDelay = DEFAULT_DELAY_MS;
        if (sm.getFirstStart()) {
            mainForwardDelay = MatchDelayHelper.INSTANCE.getMatchForwardDelay(mainFd, 0, speedIp, speedPort, accApp.appId, sessionHashA, mainSeq.incrementAndGet(), mainDelay, auxDelay, true, "-1_-1_-1_-1", MAX_DELAY_MS);
        }
        if (sm.getEnabledFlag()) {
            auxForwardDelay = MatchDelayHelper.INSTANCE.getMatchForwardDelay(0, mobileFd, speedIp, speedPort, accApp.appId, sessionHashB, auxSeq.incrementAndGet(), mainDelay, auxDelay, false, "-1_-1_-1_-1", MAX_DELAY_MS);
        }
        LogHelper.logWarning(LOG_PREFIX + "<delayHeartbeat> mainDelay:" + mainForwardDelay + ", auxDelay:" + auxForwardDelay + ", isMainEnable:" + sm.getFirstStart());
    }

    /**
     * Only -1 and -3 count as failures. The negative sentinels do not trigger a descriptor
     * rebuild.
     */
    private boolean isFailureDelay(int delay) {
        return delay == -1 || delay == -3;
    }

    /**
     * Non-auto tick. Probes the protected fd, then derives the main and combined values from the
     * acceleration mode and the network type. Every reported value except the raw forward value is
     * clamped.
     */
    private void updateDelays() {
        int ntwType = NetworkFlags.getNetworkType(MnaContext.INSTANCE.getAppContext());
        int mcDelayValue = VpnComm.getMcForwardDelay(mainFd, 0, sessionHashA, mainSeq.incrementAndGet(), speedIpInt, speedPort, MAX_DELAY_MS, FORWARD_FLAG, SPEED_TEST_TAG);

        int majorDelayValue;
        int replyDelayValue;
        // The raw probe result goes to forwardDelayReporter before any offset or clamping.
        forwardDelayReporter.report(mcDelayValue);
        handleMcDelay(mcDelayValue);
        AccelerateManager am = AccelerateManager.INSTANCE;
        if (AccModeSwitcher.isMobileMode(am.getCurrentFinalAccMode())) {
            // Mobile mode. nextInt(10) + 2 adds 2 to 11 ms of jitter. For example, mc 40,
            // mobileOffset 5 and jitter 3 give 48 when minClbDelay is 0.
            majorDelayValue = clampDelay(random.nextInt(DELAY_JITTER_RANGE) + 2 + mcDelayValue + mobileOffset);
            AccGlobalState.mainDelayHistory.add(String.valueOf(majorDelayValue));
            mainDelayReporter.report(majorDelayValue);
            replyDelayValue = mcDelayValue + mobileOffset;
        } else {
            // Neither Wi-Fi nor Wi-Fi with cellular: the second channel is taken as MAX_DELAY_MS
            // without being probed.
            if (!NetworkFlags.isWifi(ntwType) && !NetworkFlags.isWifiWithCellular(ntwType)) {
                majorDelayValue = MAX_DELAY_MS;
                int mainReplyDelay = clampDelay(MAX_DELAY_MS);
                AccGlobalState.mainDelayHistory.add(String.valueOf(mainReplyDelay));
                mainDelayReporter.report(mainReplyDelay);
            } else {
                // Single-channel mode reuses the main result. Otherwise the mobile fd is probed
                // with its own session hash and sequence.
                if (AccModeSwitcher.isSingleChannelMode(am.getCurrentFinalAccMode())) {
                    majorDelayValue = mcDelayValue;
                } else {
                    majorDelayValue = VpnComm.getMcForwardDelay(0, mobileFd, sessionHashB, auxSeq.incrementAndGet(), speedIpInt, speedPort, MAX_DELAY_MS, FORWARD_FLAG, SPEED_TEST_TAG);
                    handleMajorDelay(majorDelayValue);
                }
                int mainReplyDelay;
                // Dual-channel mode adds only wifiOffset. Other modes also add 2 to 11 ms of
                // jitter.
                if (AccModeSwitcher.isDualChannelMode(am.getCurrentFinalAccMode())) {
                    mainReplyDelay = mcDelayValue + wifiOffset;
                } else {
                    mainReplyDelay = mcDelayValue + 2 + random.nextInt(DELAY_JITTER_RANGE) + wifiOffset;
                }
                mainReplyDelay = clampDelay(mainReplyDelay);
                mainDelayReporter.report(mainReplyDelay);
                AccGlobalState.mainDelayHistory.add(String.valueOf(mainReplyDelay));
            }
            // The combined value is the better of the two channels plus wifiOffset. For example,
            // mc 60 and major 45 with an offset of 5 give 50 before clamping.
            replyDelayValue = Math.min(mcDelayValue, majorDelayValue) + wifiOffset;
        }

        replyDelayValue = clampDelay(replyDelayValue);

        AccGlobalState.delayHistory.add(String.valueOf(replyDelayValue));
        LogHelper.logWarning(LOG_PREFIX + "mcDelay:" + replyDelayValue + ",majorDelay:" + mcDelayValue + ",auxDelay:" + majorDelayValue);
        majorDelayReporter.report(replyDelayValue);

        // Both shared histories are cleared together once either one reaches 1800 entries.
        if (AccGlobalState.mainDelayHistory.size() >= 1800 || AccGlobalState.delayHistory.size() >= 1800) {
            AccGlobalState.delayHistory.clear();
            AccGlobalState.mainDelayHistory.clear();
        }
    }

    /**
     * Reporting in onTick stops at once, but the BLOCK_DELAY sentinel and the battery alert wait
     * for the next onTick.
     */
    public void stopSpeedTest() {
        stopPending = true;
        speedTestActive = false;
    }

    public void startSpeedTest() {
        startPending = true;
        speedTestActive = true;
    }

    /**
     * Closes all three descriptors and drops the callback. It should follow stopWorker, because a
     * still-running timer could reopen a descriptor through a handle*Delay method.
     */
    public void release() {
        if (callback != null) callback = null;
        mainFd = closeFd(mainFd);
        mobileFd = closeBoundFd(mobileFd);
        nonProtectFd = releaseFd(nonProtectFd);
    }

    /**
     * Auto-mode tick. Runs the heartbeat, applies any pending start or stop, and computes the flow
     * deltas. It then makes one combined delay query, counts timeouts, and reports only while the
     * speed test is active.
     */
    public void onTick() {
        sendHeartbeat();

        // If both flags are pending, the stop block runs second, so its BLOCK_DELAY values win.
        // These sentinels are what the query below receives as the previous delays.
        if (startPending) {
            startPending = false;
            mainDelay = PROTECT_DELAY;
            auxDelay = PROTECT_DELAY;
            MatchAlertHelper.INSTANCE.reportBatteryAlert(true);
        }
        if (stopPending) {
            stopPending = false;
            mainDelay = BLOCK_DELAY;
            auxDelay = BLOCK_DELAY;
            MatchAlertHelper.INSTANCE.reportBatteryAlert(false);
        }

        // Each delta is the change since the last tick, cast to int. On the first tick it equals
        // the whole counter, because the last readings start at 0. The four deltas are joined as
        // a_b_c_d and sent with the query.
        long tmpFlow1 = VpnComm.getFlowStat(102, 1001);
        int flowVal1 = (int) (tmpFlow1 - lastFlow1);
        lastFlow1 = tmpFlow1;
        long tmpFlow2 = VpnComm.getFlowStat(202, 1001);
        int flowVal2 = (int) (tmpFlow2 - lastFlow2);
        lastFlow2 = tmpFlow2;
        long tmpFlow3 = VpnComm.getFlowStat(102, 2001);
        int flowVal3 = (int) (tmpFlow3 - lastFlow3);
        lastFlow3 = tmpFlow3;
        long tmpFlow4 = VpnComm.getFlowStat(202, 2001);
        int flowVal4 = (int) (tmpFlow4 - lastFlow4);
        lastFlow4 = tmpFlow4;
        String distInfo = "" + flowVal1 + "_" + flowVal2 + "_" + flowVal3 + "_" + flowVal4;

        LogHelper.logWarning(LOG_PREFIX + "dist:[" + distInfo);

        String key = accApp.appId;
        int bothMinDelay;

        bothMinDelay = MatchDelayHelper.INSTANCE.getMatchTwoDelays(nonProtectFd, speedIp, speedPort, key, mainSeq.incrementAndGet(), mainDelay, auxDelay, distInfo, MAX_DELAY_MS);
        int delU = bothMinDelay;
        int delT = bothMinDelay;

        // Unpacked the same way as in the heartbeat: the low half goes to delT (main) and the high
        // half to delU (aux). A negative failure code stays in both.
        if (delT >= 0) {
            delT = (delT) & 0xffff;
            delU = (delU >> 16) & 0xffff;
        }

        AccStatusManager sm = AccStatusManager.INSTANCE;
        // A disabled channel gets DEFAULT_DELAY_MS (1000), which also counts as a timeout value in
        // the check below.
        mainDelay = (sm.getFirstStart()) ? delT : DEFAULT_DELAY_MS;
        auxDelay = (sm.getEnabledFlag()) ? delU : DEFAULT_DELAY_MS;
        handleDelay(mainDelay);
        // For example, main 70 and aux 1000 (aux disabled) give a combined 70.
        int delayMS = Math.min(mainDelay, auxDelay);
        long tmpLast = VpnComm.getFlowStat(2, 2001);
        int recvLast = (int) (tmpLast - lastRecvCount);
        lastRecvCount = tmpLast;

        LogHelper.logWarning(LOG_PREFIX + "[delayPvp] dualMinDelay:" + delayMS + ", mainDelay:" + mainDelay + ", auxDelay:" + auxDelay + ", recvsPerSecond:" + recvLast + ", isMainEnable:" + sm.getFirstStart() + ", isAuxEnable:" + sm.getEnabledFlag());

        MnaContext mnaContext = MnaContext.INSTANCE;
        // Debug toast, shown only when isOfficial() is true and the VPN is not yet ready.
        if (mnaContext.isOfficial() && !sm.getVpnReady()) {
            mnaContext.showToastMessage("[" + mainDelay + ", " + auxDelay + "], bind:" + sm.getBindingType());
        }

        // A timeout needs an active test, both delays at or above 500, and no growth in the
        // received counter. Five such ticks in a row raise the default alert and restart the
        // count.
        if (speedTestActive && mainDelay >= MAX_DELAY_MS && auxDelay >= MAX_DELAY_MS && recvLast <= 0) {
            timeoutCount++;
            LogHelper.logInfo(LOG_PREFIX + "start GameSpeedTest timeout mCount:" + timeoutCount);
            if (timeoutCount >= MAX_TIMEOUT_COUNT) {
                MatchAlertHelper.INSTANCE.reportDefaultAlert();
                LogHelper.logInfo(LOG_PREFIX + "start GameSpeedTest MSG_SPEED_TEST_FAILED, timeout mCount >= 5, **and stop vpn**");
                timeoutCount = 0;
            }
        } else {
            timeoutCount = 0;
        }

        if (speedTestActive) {
            majorDelayReporter.report(delayMS);
            mainDelayReporter.report(mainDelay);

            forwardDelayReporter.report(mainDelay);

            AccGlobalState.mainDelayHistory.add(String.valueOf(mainDelay));
            AccGlobalState.delayHistory.add(String.valueOf(delayMS));

            if (AccGlobalState.mainDelayHistory.size() >= 1800 || AccGlobalState.delayHistory.size() >= 1800) {
                AccGlobalState.delayHistory.clear();
                AccGlobalState.mainDelayHistory.clear();
            }
        }
    }

    /**
     * A second call while the worker is running is ignored. Otherwise the histories are cleared
     * and a task is scheduled every 1000 ms, starting at once.
     */
    public void startWorker() {
        if (scheduler != null) {
            LogHelper.logInfo(LOG_PREFIX + "startScheduledWorker error, has been started, return");
            return;
        }
        LogHelper.logWarning(LOG_PREFIX + "startScheduledWorker mSpeedIp:" + speedIp);
        AccGlobalState.delayHistory.clear();
        AccGlobalState.mainDelayHistory.clear();

        scheduler = new TaskScheduler();
        tickCount = 0;

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // For example, vpnSpeed 3 measures on ticks 0, 3, 6 and so on, that is every 3 s.
                // tickCount still advances on the skipped ticks.
                if (vpnSpeed > 0 && (tickCount % vpnSpeed == 0)) {
                    if (useAutoMode) {
                        onTick();
                    } else {
                        updateDelays();
                    }
                }
                tickCount++;
            }
        };

        // Cleared before scheduling so that descriptor recovery works again after a restart.
        stopped = false;
        scheduler.scheduleAtFixedRate(task, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets stopped before cancelling so the recovery methods stop reopening descriptors. The
     * descriptors stay open until release. Clearing scheduler lets startWorker run again.
     */
    public void stopWorker() {
        TaskScheduler s = scheduler;
        if (s != null) {
            stopped = true;
            s.cancel();
            scheduler = null;
        }
        tickCount = 0;
    }

    /**
     * An invalid address or a port of 0 or below is ignored, which keeps the old target. Otherwise
     * the string and int forms are replaced together.
     */
    public void updateSpeedIp(String speedIp, int speedPort) {
        if (IpAddressUtils.isValidIp(speedIp) && speedPort > 0) {
            this.speedIp = speedIp;
            this.speedIpInt = IpAddressUtils.ipToInt(speedIp);
            this.speedPort = speedPort;
            LogHelper.logWarning(LOG_PREFIX + "updateSpeedIp speedIp:" + speedIp + ",speedPort:" + speedPort);
        }
    }
}
