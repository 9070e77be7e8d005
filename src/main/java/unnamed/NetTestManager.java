/*
 * Runs a timed UDP send and receive probe over a main socket and an optional mobile socket, and
 * turns the outcome into loss, delay and stability figures. startUdpLoop resets the shared static
 * state, starts send and receive loops through VpnComm on a small thread pool, and blocks until
 * they end. Callers report each send through recordSendTime and each arrival through
 * enqueuePacket, which feeds recvQueue; a drain task pulls from that queue into handleMainRecv,
 * which records arrivals, and into flushQueue, which reports each seq in order to the RecvCallback
 * as delivered or timed out. After the run, getLossRate snapshots everything into a
 * LossRateResult, which computes the statistics and builds the report text.
 */
package unnamed;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.mitator.xspeed.base.acc.core.vpn.SpeedTestConfigKt;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.game.diagnose.R;
import com.mitator.xspeed.core.MnaContext;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class NetTestManager {
    /**
     * Jump thresholds read by LossRateResult; startUdpLoopInner sets curMinDelay, preDelayMax and
     * jumpDvalue from the config, and each falls back to 200 when the config gives 0.
     */
    private static int curMinDelay;
    private static int preDelayMax;
    private static int jumpDvalue;
    /**
     * Config of the current run, set at the start of startUdpLoopInner and read by the delay
     * adjustment, the handlers and LossRateResult, so most of these expect a run to have started.
     */
    private static LrcConfig lrcConfig;
    /**
     * Pool of the current run, kept so stopUdpLoop can interrupt it; null between runs.
     */
    private static ExecutorService udpExecutor;
    private static DiagnoseListener diagnoseListener;
    /**
     * Receives per-packet verdicts from flushQueue; when null, the ordering cursors still advance
     * but nothing is reported.
     */
    private static RecvCallback lossCallback;

    /**
     * Channel types as stored in MsgItem.type once the receive path has mapped them: arrivals come
     * in as 4 or 5 and drainRecvQueue subtracts 4, so 4 becomes TYPE_MAIN and 5 becomes TYPE_AUX.
     */
    public static final int TYPE_MAIN = 0;
    public static final int TYPE_AUX = 1;
    /**
     * Push types: enqueuePacket turns a type 3 arriving on the mobile socket into 6, so 3 and 6
     * tell the two sockets apart in the same way.
     */
    public static final int TYPE_PUSH_MAIN = 3;
    public static final int TYPE_PUSH_AUX = 6;
    /**
     * Serves both as the loss timeout when main and aux results are flushed and as the value the
     * delays in the LossRateResult statistics are capped at (the literal 500 there).
     */
    public static final int DELAY_CAP_MILLIS = 500;
    private static final int BUCKET_MILLIS = 100;
    private static final int BUCKET_STEP_MILLIS = 100;
    private static final int DEFAULT_TIMEOUT_MILLIS = 2000;

    /**
     * Main-probe arrivals keyed by seq and type (see MsgItem.equals), holding both TYPE_MAIN and
     * TYPE_AUX items; used for duplicate detection and by getLossRate.
     */
    private static final Set<MsgItem> mainRecvSet = new HashSet<>();
    /**
     * Send time per seq, shared by both channels: recordSendTime writes here for either socket,
     * and its size is taken as the count of seqs sent, so seqs are expected to run densely from 0.
     */
    private static final SparseArray<Long> sendTimeMainMap = new SparseArray<>();
    /**
     * Out-of-order arrivals waiting in flushQueue, ordered by seq through MsgItem.compareTo; their
     * time field holds the raw delay, not a timestamp.
     */
    private static final PriorityQueue<MsgItem> mainDelayQueue = new PriorityQueue<>(20);
    private static final PriorityQueue<MsgItem> auxDelayQueue = new PriorityQueue<>(20);
    /**
     * Push-side counterparts of the main structures, used only by handlePushRecv and getLossRate.
     */
    private static final Set<MsgItem> auxRecvSet = new HashSet<>();
    private static final SparseArray<Long> sendTimeAuxMap = new SparseArray<>();
    private static final PriorityQueue<MsgItem> pushMainQueue = new PriorityQueue<>(20);
    private static final PriorityQueue<MsgItem> pushAuxQueue = new PriorityQueue<>(20);
    /**
     * Hand-off between enqueuePacket, called while the receive loops run, and the drain task; it
     * is unbounded, so put does not wait for space.
     */
    private static final LinkedBlockingQueue<MsgItem> recvQueue = new LinkedBlockingQueue<>();
    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * Loss timeout used when push results are flushed; startUdpLoopInner sets it from a measured
     * elapsed time plus DELAY_CAP_MILLIS.
     */
    public static int predictTimeoutMillis = 2000;
    /**
     * Next seq flushQueue expects for each type; every lower seq has already been reported to
     * lossCallback as delivered or lost.
     */
    private static int nextMainSeq = 0;
    private static int nextAuxSeq = 0;
    private static int nextPushSeq = 0;
    private static int nextPushAuxSeq = 0;
    /**
     * Seqs left out of the main and aux statistics; a seq named in both lists is taken out of the
     * upload count altogether.
     */
    private static List<Integer> mainDropSeqs = new ArrayList<>();
    private static List<Integer> auxDropSeqs = new ArrayList<>();
    /**
     * Result of the latest getLossRate call.
     */
    private static LossRateResult lastLossRate = null;
    /**
     * Bits seen during this run: 4 after any main or push-main arrival, 2 after any aux or
     * push-aux arrival; OR-ed with the config's originDtType to choose which queues get flushed.
     */
    private static int recvFlags = 0;
    /**
     * Only logged, so the previous main fd shows next to the new one.
     */
    private static int lastFd = 0;
    private static int mainFd = 0;
    private static int mobileFd = 0;
    /**
     * Gate for both receive handlers, which do nothing unless it is 0; it starts at -1 and
     * startUdpLoopInner sets it to 0.
     */
    private static int pushNegRes = -1;
    /**
     * Set at start and at stop; once true, enqueuePacket and recordSendTime reject input and the
     * drain loop exits.
     */
    private static boolean stopped = false;
    /**
     * Monotonic start and stop times of the send phase, used by LossRateResult to report the real
     * send duration in whole seconds.
     */
    private static long sendStartNanos = 0L;
    private static long stopNanos = 0L;

    public static void setLossCallback(RecvCallback callback) {
        lossCallback = callback;
    }

    /**
     * Returns false only when the set already holds an item with the same seq and type. A null
     * item returns true so the caller still runs its timeout flush.
     */
    private static boolean checkNotDuplicate(Set<MsgItem> set, MsgItem item) {
        if (item == null) {
            return true;
        }
        if (set != null && set.size() > 0 && set.contains(item)) {
            LogHelper.logWarning("recvProcess: duplicated, seq:" + item.seq + ", type:" + item.type);
            return false;
        }
        return true;
    }

    /**
     * Body of the drain task: polls recvQueue with a short wait until timeoutMillis have passed or
     * the run stops. A poll that returns nothing still calls handleMainRecv with null, so seqs
     * whose age has passed the timeout get reported even when nothing arrives. Exceptions are
     * printed and the loop carries on.
     */
    private static void drainRecvQueue(int timeoutMillis) {
        long drainStart = System.currentTimeMillis();
        while (timeoutMillis > System.currentTimeMillis() - drainStart && !stopped) {
            try {
                MsgItem item = recvQueue.poll(BUCKET_MILLIS, TimeUnit.MICROSECONDS);
                long now = System.currentTimeMillis();
                if (item == null) {
                    handleMainRecv(null, now);
                } else {
                    int type = item.type;
                    // only types 4 and 5 are handled here; they map onto TYPE_MAIN and TYPE_AUX
                    if (type == 4 || type == 5) {
                        // Example: a type 5 arrival becomes 5 - 4 = 1, TYPE_AUX. Types 3 and 6 are
                        // not handled on this path and are only logged.
                        item.type = type - 4;
                        handleMainRecv(item, now);
                    } else {
                        LogHelper.logWarning("recvProcess: recv other type:" + item.type);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Empties every per-run collection and rewinds the four seq cursors, each collection under its
     * own monitor as the handlers use them. recvFlags, the fds and the timing fields are reset by
     * startUdpLoopInner instead.
     */
    private static void resetState() {
        synchronized (mainRecvSet) { mainRecvSet.clear(); }
        synchronized (sendTimeMainMap) { sendTimeMainMap.clear(); }
        // getLossRate passes these same list objects into LossRateResult, so clearing them here
        // also empties the drop lists held by an earlier result.
        synchronized (mainDropSeqs) { mainDropSeqs.clear(); }
        synchronized (auxDropSeqs) { auxDropSeqs.clear(); }
        synchronized (mainDelayQueue) { mainDelayQueue.clear(); }
        nextMainSeq = 0;
        synchronized (auxDelayQueue) { auxDelayQueue.clear(); }
        nextAuxSeq = 0;
        synchronized (auxRecvSet) { auxRecvSet.clear(); }
        synchronized (sendTimeAuxMap) { sendTimeAuxMap.clear(); }
        synchronized (pushMainQueue) { pushMainQueue.clear(); }
        nextPushSeq = 0;
        synchronized (pushAuxQueue) { pushAuxQueue.clear(); }
        nextPushAuxSeq = 0;
        recvQueue.clear();
    }

    public static void setTunnelWork(boolean working) {
        try {
            VpnComm.setMainTunnelWork(working);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void setDiagnoseListener(DiagnoseListener listener) {
        diagnoseListener = listener;
    }

    /**
     * Returns the inner result, which is 0 when the run finishes, or -3 if it throws; the finally
     * block only logs.
     */
    public static int startUdpLoop(LrcConfig config) {
        try {
            LogHelper.logDebug("Ts startUdpLoop get lock success");
            int result = startUdpLoopInner(config);
            LogHelper.logDebug("Ts startUdpLoop res:" + result);
            return result;
        } catch (Throwable throwable) {
            LogHelper.logDebug("Ts startUdpLoop exception:" + throwable.getMessage());
            return -3;
        } finally {
            LogHelper.logDebug("Ts startUdpLoop release lock");
        }
    }

    /**
     * Runs one whole test and blocks the calling thread until it ends. It resets the state, stores
     * the config and fds, and starts up to four tasks. It then waits up to timeoutMills +
     * waitingMills for them before forcing them down and calling stopUdpLoop.
     */
    private static int startUdpLoopInner(LrcConfig config) {
        // The handlers accept input only while pushNegRes is 0, so it is set before anything can
        // arrive, together with clearing stopped and the old collections.
        pushNegRes = 0;
        stopped = false;
        resetState();
        recvFlags = 0;
        lrcConfig = config;
        lastLossRate = null;
        mainFd = config.sockfd;
        mobileFd = config.mobileSockfd;
        LogHelper.logWarning("Ts startUdpLoopInner fd setted, LastFd:" + lastFd + ", new sFd:" + mainFd + ", new sMobileFd:" + mobileFd);
        // lastFd keeps this run's main fd so the next run can log it.
        lastFd = mainFd;
        // A zero config value means unset; example: preDelayMax 0 with curMinDelay 150 gives the
        // thresholds 200 and 150.
        preDelayMax = config.preDelayMax != 0 ? config.preDelayMax : 200;
        curMinDelay = config.curMinDelay != 0 ? config.curMinDelay : 200;
        jumpDvalue = config.jumpDvalue != 0 ? config.jumpDvalue : 200;
        stopNanos = 0L;
        sendStartNanos = 0L;
        // Built only for the log line below.
        JSONObject pushConfig = new JSONObject();
        try {
            pushConfig.put("pushTimes", config.pushTimes);
            pushConfig.put("pushLen", config.pushLen);
            pushConfig.put("pushInterval", config.pushIntv);
            pushConfig.put("pushIsDouble", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (diagnoseListener != null) {
            diagnoseListener.onLog(getDiagnoseText(R.string.tv_diagnose_simulate_send_recv)
                    + "：\n>" + getDiagnoseText(R.string.tv_diagnose_down_link)
                    + "IP: " + config.puship + ":" + config.pushport
                    + "\n> " + getDiagnoseText(R.string.tv_diagnose_up_link)
                    + "IP: " + config.speedip + ":" + config.speedport + "\n");
        }
        predictTimeoutMillis = DEFAULT_TIMEOUT_MILLIS;
        long negStart = System.currentTimeMillis();
        // negStart is taken just before this line, so the elapsed part is normally near zero and
        // the push timeout comes out at about DELAY_CAP_MILLIS, 500 ms.
        predictTimeoutMillis = (int) (System.currentTimeMillis() - negStart) + DELAY_CAP_MILLIS;
        // Start of the send phase; stopUdpLoop records the end.
        sendStartNanos = System.nanoTime();
        LogHelper.logWarning("push neg res:" + pushNegRes + ", config: " + pushConfig.toString());
        if (diagnoseListener != null) {
            diagnoseListener.onLog("---" + getDiagnoseText(R.string.tv_diagnose_simulate_send_recv_start) + "---\n");
        }
        VpnComm.setUdpLoopStop(false);
        // Four threads cover the send loop, the main receive loop, the optional mobile receive
        // loop and the drain task, so no task waits for a thread.
        ExecutorService executor = Executors.newFixedThreadPool(4);
        udpExecutor = executor;
        LogHelper.logWarning("start test, timeoutMills:" + config.timeoutMills);
        executor.execute(new Runnable() {
            public void run() {
                LogHelper.logWarning("startUdpSendLoop: fd:" + NetTestManager.getMainFd()
                        + ",sMobileFd:" + NetTestManager.getMobileFd()
                        + ",isUsePackageFilter:" + config.isUsePackageFilter);
                // The fds are read through the getters when the task runs; stopUdpLoop leaves them
                // set.
                VpnComm.startUdpSendLoop(
                        NetTestManager.getMainFd(), NetTestManager.getMobileFd(),
                        config.speedip, config.speedport,
                        config.mobileSpeedip, config.mobileSpeedport,
                        config.sendInterval, config.sendLen, config.recvLen,
                        config.isDoubleSendMode, config.timeoutMills,
                        config.isUsePackageFilter, config.clientkey, config.mobileClientkey);
            }
        });
        executor.execute(new Runnable() {
            public void run() {
                // Main receive loop; whether a mobile socket exists is passed as the second
                // argument, and it runs for the send time plus the waiting time.
                VpnComm.startUdpRecvLoop(NetTestManager.getMainFd(),
                        NetTestManager.getMobileFd() > 0, false,
                        config.isDoubleSendMode, config.timeoutMills + config.waitingMills,
                        config.isUsePackageFilter);
            }
        });
        // The mobile receive loop starts only when the config gave a positive mobile fd.
        if (mobileFd > 0) {
            executor.execute(new Runnable() {
                public void run() {
                    VpnComm.startUdpRecvLoop(NetTestManager.getMobileFd(),
                            true, true,
                            config.isDoubleSendMode, config.timeoutMills + config.waitingMills,
                            config.isUsePackageFilter);
                }
            });
        }
        executor.execute(new Runnable() {
            public void run() {
                // Drains recvQueue for the same span the receive loops run.
                waitRecv(config.timeoutMills + config.waitingMills);
            }
        });
        try {
            // shutdown only refuses new tasks; awaitTermination then waits for the running ones up
            // to the full run time, and shutdownNow interrupts whatever is still running.
            executor.shutdown();
            if (!executor.awaitTermination(config.timeoutMills + config.waitingMills, TimeUnit.MILLISECONDS)) {
                try {
                    executor.shutdownNow();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            try {
                executor.shutdownNow();
            } catch (Throwable throwable2) {
                throwable2.printStackTrace();
            }
            // An interrupt or other throw while waiting is reported to the listener; the method
            // still goes on to the end line and returns 0.
            if (diagnoseListener != null) {
                diagnoseListener.onLog(getDiagnoseText(R.string.tv_diagnose_send_recv_exception)
                        + ", exception:" + throwable.getMessage() + "\n");
            }
        } finally {
            // Runs on every path, so the run is marked stopped and late packets are rejected even
            // after a timeout or exception.
            stopUdpLoop();
        }
        if (diagnoseListener != null) {
            diagnoseListener.onLog("---" + getDiagnoseText(R.string.tv_diagnose_simulate_send_recv_end) + "---\n");
        }
        return 0;
    }

    /**
     * Ends a run and can be called from any thread: sets stopped so the drain loop and the intake
     * methods quit, passes the stop flag to VpnComm.setUdpLoopStop, records the stop time and
     * interrupts the pool's threads.
     */
    public static void stopUdpLoop() {
        try {
            LogHelper.logDebug("Ts startUdpLoop stopUdpLoop");
            stopped = true;
            VpnComm.setUdpLoopStop(true);
            stopNanos = System.nanoTime();
            if (udpExecutor != null) {
                udpExecutor.shutdownNow();
                udpExecutor = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Package-level accessors read by LossRateResult and by the run's tasks.
     */
    static int getCurMinDelay() {
        return curMinDelay;
    }

    static long getStopNanos() {
        return stopNanos;
    }

    static long getSendStartNanos() {
        return sendStartNanos;
    }

    static int getJumpDvalue() {
        return jumpDvalue;
    }

    static LrcConfig getLrcConfig() {
        return lrcConfig;
    }

    static int getMainFd() {
        return mainFd;
    }

    static int getMobileFd() {
        return mobileFd;
    }

    static int getPreDelayMax() {
        return preDelayMax;
    }

    static String getDiagnoseText(int resId) {
        return getResString(resId);
    }

    /**
     * Blocks the calling thread for timeoutMillis unless the run stops first.
     */
    static void waitRecv(int timeoutMillis) {
        drainRecvQueue(timeoutMillis);
    }

    /**
     * Marks an aux seq as dropped, so getLossRate leaves aux arrivals for it out of the aux
     * figures.
     */
    public static void addAuxDropSeq(int seq) {
        auxDropSeqs.add(seq);
    }

    /**
     * Routes one arrival from socket fd into recvQueue, tagging it with the net type 666. Returns
     * 0 when queued, and -1 when the run is stopped, the fd matches neither socket, or put throws.
     * Example: type 4 on the mobile fd is queued as 5, which the drain loop turns into TYPE_AUX.
     */
    public static int enqueuePacket(int fd, int seq, int type, long time) {
        try {
            if (!stopped) {
                // A stored fd of 0 means no socket, so it never matches; on the main socket the
                // type passes through unchanged.
                if (mainFd != 0 && fd == mainFd) {
                    recvQueue.put(new MsgItem(666, seq, type, time));
                    return 0;
                }
                if (mobileFd != 0 && fd == mobileFd) {
                    // packets from the mobile socket get the aux variant of their type
                    if (type == 4) {
                        type = 5;
                    } else if (type == 3) {
                        type = 6;
                    }
                    recvQueue.put(new MsgItem(666, seq, type, time));
                    return 0;
                }
            }
        } catch (Throwable throwable) {
        }
        return -1;
    }

    /**
     * Marks a main seq as dropped, so getLossRate skips main arrivals for it; a seq marked in both
     * drop lists no longer counts as sent.
     */
    public static void addMainDropSeq(int seq) {
        mainDropSeqs.add(seq);
    }

    /**
     * Push counterpart of handleMainRecv: records a TYPE_PUSH_MAIN or TYPE_PUSH_AUX arrival once,
     * shifts its time by that channel's delay offset, and flushes the push queues against
     * sendTimeAuxMap with predictTimeoutMillis as the loss timeout.
     */
    private static void handlePushRecv(MsgItem item, long now) {
        if (pushNegRes != 0 || stopped) {
            return;
        }
        Set<MsgItem> set = auxRecvSet;
        if (!checkNotDuplicate(set, item)) {
            return;
        }
        if (lrcConfig != null && item != null) {
            if (item.type == TYPE_PUSH_MAIN) {
                // Offsets are added to the arrival time, so they shift the computed delay by the
                // same amount.
                item.time += lrcConfig.wifiDelayOffset;
            } else if (item.type == TYPE_PUSH_AUX) {
                item.time += lrcConfig.mobileDelayOffset;
            }
        }
        if (item != null) {
            synchronized (set) {
                set.add(item);
            }
            if (item.type == TYPE_PUSH_MAIN) {
                recvFlags |= 4;
            } else if (item.type == TYPE_PUSH_AUX) {
                recvFlags |= 2;
            }
        }
        synchronized (sendTimeAuxMap) {
            int predictCount = sendTimeAuxMap.size();
            // Push arrivals set the same recvFlags bits as main and aux arrivals, so one field
            // steers both handlers.
            int flags = (lrcConfig != null ? lrcConfig.originDtType : 0) | recvFlags;
            if (NetworkFlags.hasFlag(flags, 4)) {
                flushQueue(TYPE_PUSH_MAIN, sendTimeAuxMap, pushMainQueue, item, predictCount, now, predictTimeoutMillis);
            }
            if (NetworkFlags.hasFlag(flags, 3)) {
                flushQueue(TYPE_PUSH_AUX, sendTimeAuxMap, pushAuxQueue, item, predictCount, now, predictTimeoutMillis);
            }
        }
    }

    /**
     * Records one main-probe arrival, or with null only checks for timeouts, then flushes the main
     * and aux ordering queues. Duplicates by seq and type are dropped before any state changes, so
     * a repeated arrival neither moves a cursor nor counts twice.
     */
    private static void handleMainRecv(@Nullable MsgItem item, long now) {
        if (pushNegRes != 0 || stopped) {
            return;
        }
        Set<MsgItem> set = mainRecvSet;
        // While this app is being accelerated in an accelerate mode, main arrivals count as aux;
        // this has to come before the duplicate check because type is part of the item's identity
        // and hash.
        if (isAccelerated() && AccModeSwitcher.isAccelerateMode(AccelerateManager.INSTANCE.getCurrentFinalAccMode())
                && item != null && item.type == TYPE_MAIN) {
            item.type = TYPE_AUX;
        }
        if (!checkNotDuplicate(set, item)) {
            return;
        }
        // Example: an arrival at 1000 with wifiDelayOffset 15 is stored as 1015, which adds 15 ms
        // to its delay.
        if (lrcConfig != null && item != null) {
            if (item.type == TYPE_MAIN) {
                item.time += lrcConfig.wifiDelayOffset;
            } else if (item.type == TYPE_AUX) {
                item.time += lrcConfig.mobileDelayOffset;
            }
        }
        if (item != null) {
            synchronized (set) {
                set.add(item);
            }
            if (item.type == TYPE_MAIN) {
                recvFlags |= 4;
            } else if (item.type == TYPE_AUX) {
                recvFlags |= 2;
            }
        }
        // Holding sendTimeMainMap keeps recordSendTime from adding a seq while both queues are
        // flushed, so both see the same send count.
        synchronized (sendTimeMainMap) {
            int predictCount = sendTimeMainMap.size();
            int flags = (lrcConfig != null ? lrcConfig.originDtType : 0) | recvFlags;
            if (NetworkFlags.hasFlag(flags, 4)) {
                flushQueue(TYPE_MAIN, sendTimeMainMap, mainDelayQueue, item, predictCount, now, DELAY_CAP_MILLIS);
            }
            // The aux queue is flushed when a mobile socket exists or the flags allow it, so aux
            // losses are reported even before any aux arrival.
            if (mobileFd > 0
                    || NetworkFlags.hasFlag(flags, 3)
                    || NetworkFlags.hasFlag(flags, 33)) {
                flushQueue(TYPE_AUX, sendTimeMainMap, auxDelayQueue, item, predictCount, now, DELAY_CAP_MILLIS);
            }
        }
    }

    /**
     * Stores the send time of seq for either socket; both share one map, so a later record for the
     * same seq replaces the earlier time. Returns 0 when stored and -1 when stopped or when the fd
     * is unknown.
     */
    public static int recordSendTime(int fd, int seq, long time) {
        if (stopped) {
            return -1;
        }
        if (mainFd == 0 || fd != mainFd) {
            if (mobileFd == 0) {
                return -1;
            }
            if (fd != mobileFd) {
                return -1;
            }
        }
        synchronized (sendTimeMainMap) {
            sendTimeMainMap.put(seq, Long.valueOf(time));
            return 0;
        }
    }

    /**
     * Reports packets in sequence order: received ones with their delay, and those older than
     * {@code timeoutMillis} as lost with the timeout as delay. Out-of-order arrivals wait in {@code queue}.
     */
    private static void flushQueue(int type, SparseArray<Long> sendTimes, PriorityQueue<MsgItem> queue,
                                   @Nullable MsgItem item, int predictCount, long now, int timeoutMillis) {
        // Loads this type's cursor; an unknown type returns without touching any state.
        int cursor = 0;
        switch (type) {
            case TYPE_MAIN:
                cursor = nextMainSeq;
                break;
            case TYPE_AUX:
                cursor = nextAuxSeq;
                break;
            case TYPE_PUSH_MAIN:
                cursor = nextPushSeq;
                break;
            case TYPE_PUSH_AUX:
                cursor = nextPushAuxSeq;
                break;
            default:
                return;
        }
        // Only an item of this type whose seq has a recorded send time gets placed. Example with
        // cursor 3: seq 3 is reported now and the cursor moves to 4; seq 5 is parked in queue with
        // its delay; seq 2 was already reported, so it is only logged.
        if (item != null && item.type == type && item.seq < sendTimes.size()) {
            int rawDelay = (int) (item.time - sendTimes.get(item.seq));
            if (cursor == item.seq) {
                if (lossCallback != null) {
                    lossCallback.onPacketResult(cursor, type, (int) adjustDelay(rawDelay), predictCount);
                }
                cursor++;
            } else if (cursor < item.seq) {
                queue.add(new MsgItem(666, item.seq, item.type, rawDelay));
            } else {
                LogHelper.logInfo("recv but alredy loss:" + item.seq + ", now:" + cursor + ", type:" + type);
            }
        }
        // Walks forward from the cursor: a parked item with the cursor's seq is reported with its
        // stored delay; otherwise the cursor's packet is reported lost once its age exceeds
        // timeoutMillis; otherwise the walk stops until a later call. Example: cursor 3, seq 5
        // parked, seq 3 sent 600 ms ago and seq 4 sent 300 ms ago with a 500 ms timeout: seq 3 is
        // lost and the walk stops at 4.
        int totalSend = sendTimes.size();
        while (true) {
            if (cursor >= totalSend) {
                break;
            }
            MsgItem queued = queue.peek();
            if (queued != null && queued.seq == cursor) {
                if (lossCallback != null) {
                    lossCallback.onPacketResult(cursor, type, (int) adjustDelay((int) queued.time), predictCount);
                }
                queue.poll();
                cursor++;
            } else {
                // Age is measured against the now the caller passes in, taken when the poll
                // returned.
                int age = (int) (now - sendTimes.get(cursor));
                if (age > timeoutMillis) {
                    if (lossCallback != null) {
                        lossCallback.onPacketResult(cursor, type, (int) adjustDelay(timeoutMillis), predictCount);
                    }
                    cursor++;
                } else {
                    break;
                }
            }
        }
        // Stores the cursor back so the next call starts where this one stopped.
        switch (type) {
            case TYPE_MAIN:
                nextMainSeq = cursor;
                break;
            case TYPE_AUX:
                nextAuxSeq = cursor;
                break;
            case TYPE_PUSH_MAIN:
                nextPushSeq = cursor;
                break;
            case TYPE_PUSH_AUX:
                nextPushAuxSeq = cursor;
                break;
        }
    }

    /**
     * Turns a raw delay into the reported one. When this app is accelerated, delays of 20 ms or
     * more lose the configured after-acceleration amount, and the result goes with
     * optimizationValue to GameRegionHelper.applyDiscount. Otherwise the before-acceleration
     * amount is added, then the truncated noAccAdjustValue fraction of that sum. clbDstLineDelay
     * is added in both cases. Example without acceleration, taking the before-acceleration amount
     * as 0: 100 with noAccAdjustValue 0.1 and clbDstLineDelay 5 gives 100 + 10 + 5 = 115.
     */
    private static long adjustDelay(long rawDelay) {
        if (lrcConfig == null) {
            return rawDelay;
        }
        long delay = rawDelay;
        boolean accelerated = isAccelerated();
        if (accelerated) {
            if (delay >= 20L) {
                delay -= SpeedTestConfigKt.getAccAfterReduceValue();
            }
        } else {
            delay += SpeedTestConfigKt.getAccBeforeAddValue();
        }
        if (!accelerated) {
            delay += (int) (delay * lrcConfig.noAccAdjustValue);
            return delay + lrcConfig.clbDstLineDelay;
        }
        return GameRegionHelper.applyDiscount(lrcConfig.optimizationValue, (int) delay) + lrcConfig.clbDstLineDelay;
    }

    /**
     * True when NetworkManager reports a connection and the app currently being accelerated has
     * the config's appId. It reads lrcConfig without a null check, so it expects a run to have set
     * it.
     */
    private static boolean isAccelerated() {
        return NetworkManager.INSTANCE.isConnected()
                && Objects.equals(AccelerateManager.INSTANCE.getCurAccAppId(), lrcConfig.appId);
    }

    public static int getSocketFd() {
        return mainFd;
    }

    /**
     * Snapshots the current run into a LossRateResult. Seqs 0 to n - 1 are checked, n being the
     * number of recorded send times. An arrival counts unless its channel's drop list names its
     * seq; a seq with no counted arrival is lost unless both drop lists name it; a seq in both
     * lists comes off the send count. Returns null when nothing was sent or on any exception, and
     * runs under the class monitor so two calls do not interleave.
     */
    public static LossRateResult getLossRate() {
        synchronized (NetTestManager.class) {
            try {
                if (lastLossRate != null) {
                    lastLossRate = null;
                }
                LogHelper.logDebug("getLossRate sMainDropQueue.size:" + mainDropSeqs.size()
                        + ",sAuxDropQueue.size():" + auxDropSeqs.size());
                if (mainRecvSet == null) {
                    return null;
                }
                int predictCount = sendTimeMainMap.size();
                if (predictCount <= 0) {
                    return null;
                }
                int lostCount = 0;
                Vector<Integer> lossIndex = new Vector<>();
                Vector<Boolean> receivedFlags = new Vector<>();
                for (int i = 0; i < predictCount; i++) {
                    receivedFlags.add(false);
                }
                Vector<MsgItem> mainRecvList = new Vector<>();
                Vector<MsgItem> auxRecvList = new Vector<>();
                synchronized (mainRecvSet) {
                    for (MsgItem item : mainRecvSet) {
                        // Arrivals for seqs at or beyond the send count have no send time and are
                        // skipped.
                        if (item.seq >= predictCount) {
                            continue;
                        }
                        if (item.type == TYPE_MAIN && mainDropSeqs.contains(item.seq)) {
                            LogHelper.logDebug("getLossRate main drop seq:" + item.seq);
                            continue;
                        }
                        if (item.type == TYPE_AUX && auxDropSeqs.contains(item.seq)) {
                            LogHelper.logDebug("getLossRate aux drop seq:" + item.seq);
                            continue;
                        }
                        receivedFlags.set(item.seq, true);
                        // The delay is arrival time minus send time, then adjusted; a main and an
                        // aux arrival of the same seq both mark that seq received.
                        long rawDelay = item.time - sendTimeMainMap.get(item.seq);
                        if (item.type == TYPE_MAIN) {
                            mainRecvList.add(new MsgItem(item.netType, item.seq, item.type, adjustDelay(rawDelay)));
                        } else if (item.type == TYPE_AUX) {
                            auxRecvList.add(new MsgItem(item.netType, item.seq, item.type, adjustDelay(rawDelay)));
                        }
                    }
                }
                // Sorted by seq so LossRateResult can spot jumps between consecutive seqs; the aux
                // list stays in set iteration order.
                Collections.sort(mainRecvList);
                for (int i = 0; i < predictCount; i++) {
                    // Example with a send count of 5: if seq 2 was not received and only
                    // mainDropSeqs names it, it still counts as lost. If both lists name it, it is
                    // not lost but raises lostCount, which lowers the upload count.
                    if (!receivedFlags.get(i)
                            && (!mainDropSeqs.contains(i) || !auxDropSeqs.contains(i))) {
                        lossIndex.add(i);
                    }
                    if (mainDropSeqs.contains(i) && auxDropSeqs.contains(i)) {
                        lostCount++;
                    }
                }
                Vector<MsgItem> pushMainDelays = new Vector<>();
                Vector<MsgItem> pushAuxDelays = new Vector<>();
                int pushRecordCount = sendTimeAuxMap.size();
                int pushPredictCount;
                // The push count is the number of recorded push send times when that lies between
                // 1 and pushTimes - 1, and pushTimes otherwise. Example: pushTimes 50 with 30
                // records gives 30; with 0 or 60 records it gives 50.
                if (pushRecordCount > 0 && pushRecordCount < lrcConfig.pushTimes) {
                    pushPredictCount = pushRecordCount;
                } else {
                    pushPredictCount = lrcConfig.pushTimes;
                }
                LogHelper.logDebug("pushCount:" + pushPredictCount
                        + ", predictCount:" + pushRecordCount
                        + ", lastElementCount:" + 0
                        + ", negPushTimes:" + lrcConfig.pushTimes);
                Vector<Integer> pushLossIndex = new Vector<>();
                Vector<Boolean> pushReceivedFlags = new Vector<>();
                for (int i = 0; i < pushPredictCount; i++) {
                    pushReceivedFlags.add(false);
                }
                synchronized (auxRecvSet) {
                    for (MsgItem item : auxRecvSet) {
                        if (item.seq < pushPredictCount) {
                            pushReceivedFlags.set(item.seq, true);
                        }
                        // Push items go into the result as they are, carrying offset-shifted
                        // arrival times rather than computed delays.
                        if (item.type == TYPE_PUSH_MAIN && item.seq < pushPredictCount) {
                            pushMainDelays.add(item);
                        } else if (item.type == TYPE_PUSH_AUX && item.seq < pushPredictCount) {
                            pushAuxDelays.add(item);
                        }
                    }
                }
                for (int i = 0; i < pushPredictCount; i++) {
                    if (!pushReceivedFlags.get(i)) {
                        pushLossIndex.add(i);
                    }
                }
                // The push-main and push-aux lists land in the parameters named mainDropList and
                // auxDropList, and the two drop lists are passed as the same objects.
                lastLossRate = new LossRateResult(predictCount, lossIndex, mainRecvList, auxRecvList,
                        pushPredictCount, pushLossIndex, pushMainDelays, pushAuxDelays,
                        mainDropSeqs, auxDropSeqs, lostCount);
                return lastLossRate;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Counts the stored arrivals across the push and main sets, without taking their monitors.
     */
    public static int getPendingCount() {
        int count = 0;
        if (auxRecvSet != null) {
            count = auxRecvSet.size();
        }
        if (mainRecvSet != null) {
            count += mainRecvSet.size();
        }
        return count;
    }

    /**
     * Returns the live set; callers that iterate it should hold its monitor as this class does.
     */
    public static Set<MsgItem> getMainRecvSet() {
        return mainRecvSet;
    }

    private static String getResString(int resId) {
        return MnaContext.INSTANCE.getStringById(resId);
    }

    /**
     * Progress and log sink for the diagnose screen; startUdpLoopInner sends it localized lines
     * for the endpoints, the start, the end and any exception.
     */
    public interface DiagnoseListener {
        void onProgress(int progress);

        void onLog(String message);
    }

    /**
     * Counts recorded send times, the same count getLossRate and flushQueue treat as the number of
     * seqs sent.
     */
    public static int getSendRecordCount() {
        return sendTimeMainMap != null ? sendTimeMainMap.size() : 0;
    }

    /**
     * Returns the live map.
     */
    public static SparseArray<Long> getSendTimeMainMap() {
        return sendTimeMainMap;
    }

    /**
     * Statistics of one run, all computed in the constructor from the lists getLossRate collects
     * and from the current config, with counts, rates and seq lists exposed as public fields for
     * the report and the UI. Rates are fractions, while the Std thresholds are percentages, so
     * they are compared against rate times 100.
     */
    public static class LossRateResult {
        public double avgMainDelay;
        public double avgAuxDelay;
        public int jumpCount;
        public double delayStdAll;
        public double delayStdMain;
        public double delayStdAux;
        /**
         * Delay histograms for the combined per-seq minimum, main and aux: buckets 0 to 3 cover
         * (0,100], (100,200], (200,300] and (300,400]; bucket 4 covers 402 to 459 whole ms; bucket
         * 5 takes everything else, including 0, 401 and the 500 cap.
         */
        public int allBucket0Count;
        public int allBucket1Count;
        public int allBucket2Count;
        public int allBucket3Count;
        public int allBucket4Count;
        public int allBucket5Count;
        public int mainBucket0Count;
        public int mainBucket1Count;
        public int mainBucket2Count;
        public int mainBucket3Count;
        public int mainBucket4Count;
        public int mainBucket5Count;
        public int auxBucket0Count;
        public int auxBucket1Count;
        public int auxBucket2Count;
        public int auxBucket3Count;
        public int auxBucket4Count;
        public int auxBucket5Count;
        public int mainLossCount;
        public int auxLossCount;
        public double mainLossRate;
        public int mainMissingCount;
        public double auxLossRate;
        public int auxMissingCount;
        public int highDelayCount;
        public double lossRate;
        public int mainHighDelayCount;
        public double pushLossRate;
        public int auxHighDelayCount;
        public double highDelayRate;
        public double mainHighDelayRate;
        public double auxHighDelayRate;
        public double auxRecvRatio;
        public double jumpRate;
        public double avgDelayAll;
        /**
         * Seq lists rendered as "[a,b,]" followed by ";", with a trailing comma after each value.
         */
        public String lossSeqsStr = "";
        public String mainLossSeqsStr = "";
        public String auxLossSeqsStr = "";
        public String auxAllSeqsStr = "";
        public String jumpSeqsStr = "";
        public String highDelaySeqsStr = "";
        public String mainHighDelaySeqsStr = "";
        public String auxHighDelaySeqsStr = "";
        public String timeSummary = "";
        public String pushLossSeqsStr = "";
        public String mainMissingSeqsStr = "";
        public String auxMissingSeqsStr = "";
        public String statusText = "";
        public String timeText = "";
        /**
         * Thresholds; these defaults apply only when no config exists, otherwise the constructor
         * copies them from the config.
         */
        public double highDelayStd = 100.0d;
        public double upHighDelayRateStd = 0.0d;
        public double upLossRateStd = 0.0d;
        public double pushLossRateStd = 0.0d;
        public double upViceHighDelayRateStd = 0.0d;
        public int sendCount;
        public int upSendCount;
        public Vector<Integer> lossSeqs;
        public int lossSeqCount;
        public double sendLossRate;
        public Vector<MsgItem> mainRecvList;
        public int mainRecvCount;
        public Vector<MsgItem> auxRecvList;
        public int auxRecvCount;
        public Vector<Integer> mainLostSeqs;
        public Vector<Integer> auxLostSeqs;
        public int mainTotalCount;
        public int auxTotalCount;
        public int pushTotal;
        public Vector<Integer> pushLossSeqs;
        public int pushDropCount;
        public double pushDropRate;
        public Vector<MsgItem> mainDropList;
        public int dropMainCount;
        public Vector<MsgItem> auxDropList;
        public int dropAuxCount;
        public Vector<Integer> mainMissingSeqs;
        public Vector<Integer> auxMissingSeqs;
        public List<Integer> mainDropIndexes;
        public List<Integer> auxDropIndexes;

        /**
         * upSendCount removes seqs dropped on both channels from the send count, and each
         * channel's total removes its own drop list. Example: 100 sent, 4 dropped on both, 6 in
         * the main list: upSendCount 96 and mainTotalCount 94; with 3 lost seqs the send loss rate
         * is 3 / 96, about 0.031.
         */
        public LossRateResult(int sendCount, Vector<Integer> lossSeqs, Vector<MsgItem> mainRecvList, Vector<MsgItem> auxRecvList, int pushTotal, Vector<Integer> pushLossSeqs, Vector<MsgItem> mainDropList, Vector<MsgItem> auxDropList, List<Integer> mainDropIndexes, List<Integer> auxDropIndexes, int commonDropIndexCount) {
            this.sendCount = sendCount;
            this.upSendCount = sendCount - commonDropIndexCount;
            this.lossSeqs = lossSeqs;
            this.lossSeqCount = lossSeqs != null ? lossSeqs.size() : 0;
            this.sendLossRate = this.upSendCount > 0 ? (double) this.lossSeqCount / this.upSendCount : 0.0d;
            this.mainRecvList = mainRecvList;
            this.mainRecvCount = mainRecvList != null ? mainRecvList.size() : 0;
            this.auxRecvList = auxRecvList;
            this.auxRecvCount = auxRecvList != null ? auxRecvList.size() : 0;
            this.mainLostSeqs = new Vector<>();
            this.auxLostSeqs = new Vector<>();
            this.mainTotalCount = mainDropIndexes != null ? sendCount - mainDropIndexes.size() : sendCount;
            this.auxTotalCount = auxDropIndexes != null ? sendCount - auxDropIndexes.size() : sendCount;
            LogHelper.logDebug("getLossRate sendCount:" + sendCount + ",upSendCount:" + this.upSendCount
                    + ",mainTotalCount:" + this.mainTotalCount
                    + ",rddTotalCount:" + this.auxTotalCount
                    + ",commonDropIndexCount:" + commonDropIndexCount);
            this.pushTotal = pushTotal;
            this.pushLossSeqs = pushLossSeqs;
            this.pushDropCount = pushLossSeqs != null ? pushLossSeqs.size() : 0;
            this.pushDropRate = this.pushTotal > 0 ? (double) this.pushDropCount / this.pushTotal : 0.0d;
            this.mainDropList = mainDropList;
            this.dropMainCount = mainDropList != null ? mainDropList.size() : 0;
            this.auxDropList = auxDropList;
            this.dropAuxCount = auxDropList != null ? auxDropList.size() : 0;
            this.mainMissingSeqs = new Vector<>();
            this.auxMissingSeqs = new Vector<>();
            this.mainDropIndexes = mainDropIndexes;
            this.auxDropIndexes = auxDropIndexes;
            if (NetTestManager.getLrcConfig() != null) {
                this.highDelayStd = NetTestManager.getLrcConfig().highDelayStd;
                this.upHighDelayRateStd = NetTestManager.getLrcConfig().upHighDelayRateMaxStd;
                this.upLossRateStd = NetTestManager.getLrcConfig().upLossRateMaxStd;
                this.pushLossRateStd = NetTestManager.getLrcConfig().pushLossRateMaxStd;
                this.upViceHighDelayRateStd = NetTestManager.getLrcConfig().upViceHighDelayRateMaxStd;
            }
            try {
                // An exception from the statistics is printed and leaves the remaining fields at
                // their defaults or partly filled.
                computeStats();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        private void computeStats() {
            // Whole seconds by integer division; example: 9.8 s of sending reads as 9.
            long realSendSeconds = (NetTestManager.getStopNanos() - NetTestManager.getSendStartNanos()) / 1000000000L;
            long targetSendSeconds = NetTestManager.getLrcConfig() != null ? NetTestManager.getLrcConfig().timeoutMills / 1000 : 0L;
            if (NetTestManager.getLrcConfig() != null) {
                this.timeText = NetTestManager.getDiagnoseText(R.string.tv_diagnose_target_send_time) + ":" + targetSendSeconds
                        + NetTestManager.getDiagnoseText(R.string.tv_diagnose_real_send_time) + ":" + realSendSeconds
                        + NetTestManager.getDiagnoseText(R.string.tv_diagnose_second);
            }
            // Per channel, a seq is lost when no arrival on that channel carries it and the
            // channel's drop list does not name it.
            this.mainLostSeqs = findMissingSeqsExcluding(this.sendCount, this.mainRecvList, this.mainDropIndexes);
            this.auxLostSeqs = findMissingSeqsExcluding(this.sendCount, this.auxRecvList, this.auxDropIndexes);
            this.mainLossCount = this.mainLostSeqs != null ? this.mainLostSeqs.size() : 0;
            this.mainLossRate = this.mainTotalCount > 0 ? (double) this.mainLossCount / this.mainTotalCount : 0.0d;
            this.auxLossCount = this.auxLostSeqs != null ? this.auxLostSeqs.size() : 0;
            this.auxLossRate = this.auxTotalCount > 0 ? (double) this.auxLossCount / this.auxTotalCount : 0.0d;

            // lowest capped delay per sequence over both channels
            Map<Integer, Long> hashMap = new HashMap<>();
            int mainSum = 0;
            for (MsgItem item : this.mainRecvList) {
                // Delays are capped at 500 before summing, so one late packet adds at most 500.
                long time = item.time <= 500L ? item.time : 500L;
                mainSum += time;
                hashMap.put(item.seq, time);
                if (0L < time && time <= 100L) {
                    this.mainBucket0Count++;
                } else if (100L < time && time <= 200L) {
                    this.mainBucket1Count++;
                } else if (200L < time && time <= 300L) {
                    this.mainBucket2Count++;
                } else if (300L < time && time <= 400L) {
                    this.mainBucket3Count++;
                } else if (401L < time && time < 460L) {
                    this.mainBucket4Count++;
                } else {
                    this.mainBucket5Count++;
                }
            }
            // With isCountLossIntoAvg, each lost packet adds equivalentLossDelay and the mean runs
            // over all countable sends. Example: 8 arrivals summing 400 ms, 2 lost, a penalty of
            // 500 and a total of 10: (400 + 1000) / 10 = 140 ms; without the flag the mean is 400
            // / 8 = 50 ms.
            if (NetTestManager.getLrcConfig() != null && NetTestManager.getLrcConfig().isCountLossIntoAvg) {
                this.avgMainDelay = this.mainTotalCount > 0 ? (double) (mainSum + this.mainLossCount * NetTestManager.getLrcConfig().equivalentLossDelay) / this.mainTotalCount : 0.0d;
            } else {
                this.avgMainDelay = this.mainRecvList.size() > 0 ? (double) mainSum / this.mainRecvList.size() : 0.0d;
            }
            int auxSum = 0;
            for (MsgItem item : this.auxRecvList) {
                long time = item.time;
                if (time > 500L) {
                    time = 500L;
                }
                auxSum += time;
                // Keeps the smaller capped delay when both channels delivered the seq; example:
                // main 120 and aux 80 keep 80.
                if (hashMap.containsKey(item.seq)) {
                    if (time < hashMap.get(item.seq)) {
                        hashMap.put(item.seq, time);
                    }
                } else {
                    hashMap.put(item.seq, time);
                }
                if (0L < time && time <= 100L) {
                    this.auxBucket0Count++;
                } else if (100L < time && time <= 200L) {
                    this.auxBucket1Count++;
                } else if (200L < time && time <= 300L) {
                    this.auxBucket2Count++;
                } else if (300L < time && time <= 400L) {
                    this.auxBucket3Count++;
                } else if (401L < time && time < 460L) {
                    this.auxBucket4Count++;
                } else {
                    this.auxBucket5Count++;
                }
            }
            if (NetTestManager.getLrcConfig() != null && NetTestManager.getLrcConfig().isCountLossIntoAvg) {
                this.avgAuxDelay = this.auxTotalCount > 0 ? (double) (auxSum + this.auxLossCount * NetTestManager.getLrcConfig().equivalentLossDelay) / this.auxTotalCount : 0.0d;
            } else {
                this.avgAuxDelay = this.auxRecvList.size() > 0 ? (double) auxSum / this.auxRecvList.size() : 0.0d;
            }
            // The combined histogram and mean run over the per-seq minima, one value for each seq
            // that arrived on at least one channel.
            int allSum = 0;
            for (Long value : hashMap.values()) {
                long time = value;
                allSum += time;
                if (0L < time && time <= 100L) {
                    this.allBucket0Count++;
                } else if (100L < time && time <= 200L) {
                    this.allBucket1Count++;
                } else if (200L < time && time <= 300L) {
                    this.allBucket2Count++;
                } else if (300L < time && time <= 400L) {
                    this.allBucket3Count++;
                } else if (401L < time && time < 460L) {
                    this.allBucket4Count++;
                } else {
                    this.allBucket5Count++;
                }
            }
            if (NetTestManager.getLrcConfig() != null && NetTestManager.getLrcConfig().isCountLossIntoAvg) {
                // The combined mean uses the whole upload count and the combined loss list, in the
                // same way as the channel means.
                this.avgDelayAll = this.upSendCount > 0 ? (double) (allSum + this.lossSeqCount * NetTestManager.getLrcConfig().equivalentLossDelay) / this.upSendCount : 0.0d;
            } else {
                this.avgDelayAll = hashMap.size() > 0 ? (double) allSum / hashMap.size() : 0.0d;
            }
            // Sample standard deviations, divided by n - 1, of the capped delays around the means
            // above; when losses are counted into a mean, the spread is taken around that
            // penalised mean. Fewer than two values give 0.
            double staSumMain = 0.0d;
            for (MsgItem item : this.mainRecvList) {
                long time = item.time;
                if (time > 500L) {
                    time = 500L;
                }
                double value = time;
                staSumMain += (value - this.avgMainDelay) * (value - this.avgMainDelay);
            }
            this.delayStdMain = this.mainRecvList.size() > 1 ? Math.sqrt(staSumMain / (this.mainRecvList.size() - 1)) : 0.0d;
            double staSumAux = 0.0d;
            for (MsgItem item : this.auxRecvList) {
                long time = item.time;
                if (time > 500L) {
                    time = 500L;
                }
                double value = time;
                staSumAux += (value - this.avgAuxDelay) * (value - this.avgAuxDelay);
            }
            this.delayStdAux = this.auxRecvList.size() > 1 ? Math.sqrt(staSumAux / (this.auxRecvList.size() - 1)) : 0.0d;
            double staSumAll = 0.0d;
            for (Long val : hashMap.values()) {
                long time = val;
                if (time > 500L) {
                    time = 500L;
                }
                double value = time;
                staSumAll += (value - this.avgDelayAll) * (value - this.avgDelayAll);
            }
            this.delayStdAll = hashMap.size() > 1 ? Math.sqrt(staSumAll / (hashMap.size() - 1)) : 0.0d;

            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            StringBuilder sb3 = new StringBuilder();
            sb.append("[");
            sb2.append("[");
            sb3.append("[");
            if (this.lossSeqs != null) {
                for (Integer num : this.lossSeqs) {
                    sb.append(num).append(",");
                }
            }
            if (this.mainLostSeqs != null) {
                for (Integer num : this.mainLostSeqs) {
                    sb2.append(num).append(",");
                }
            }
            if (this.auxLostSeqs != null) {
                for (Integer num : this.auxLostSeqs) {
                    sb3.append(num).append(",");
                }
            }
            sb.append("]").append(";");
            sb2.append("]").append(";");
            sb3.append("]").append(";");
            this.lossSeqsStr = sb.toString();
            this.mainLossSeqsStr = sb2.toString();
            this.auxLossSeqsStr = sb3.toString();
            StringBuilder sb4 = new StringBuilder();
            sb4.append("[");
            if (this.auxRecvList != null) {
                for (MsgItem item : this.auxRecvList) {
                    // Only type 1 (TYPE_AUX) items are listed, which getLossRate makes every item
                    // in this list.
                    if (item.type == 1) {
                        sb4.append(item.seq).append(",");
                    }
                }
            }
            this.auxAllSeqsStr = sb4.append("]").append(";").toString();
            // Share of the upload count that arrived on the aux channel.
            this.auxRecvRatio = this.upSendCount > 0 ? (double) this.auxRecvCount / this.upSendCount : 0.0d;

            StringBuilder jumpSb = new StringBuilder();
            StringBuilder allHighDelaySb = new StringBuilder();
            StringBuilder mainHighDelaySb = new StringBuilder();
            StringBuilder auxHighDelaySb = new StringBuilder();
            jumpSb.append("[");
            allHighDelaySb.append("[");
            mainHighDelaySb.append("[");
            auxHighDelaySb.append("[");
            int jumps = 0;
            int mainHighCount = 0;
            if (this.mainRecvList != null) {
                int size = this.mainRecvList.size();
                for (int index = 0; index < size; index++) {
                    MsgItem current = this.mainRecvList.get(index);
                    // Relies on mainRecvList being sorted by seq, as getLossRate leaves it; a gap
                    // in seqs breaks the pair. Example with all thresholds at the default 200: 150
                    // followed by 420 counts, as 420 > 200, 150 < 200 and 270 > 200.
                    if (index > 0) {
                        MsgItem previous = this.mainRecvList.get(index - 1);
                        // a jump: consecutive seqs going from a low delay to a high one by more than jumpDvalue
                        if (current.seq == previous.seq + 1 && (current.time > NetTestManager.getCurMinDelay()
                                && previous.time < NetTestManager.getPreDelayMax()
                                && current.time - previous.time > NetTestManager.getJumpDvalue())) {
                            jumps++;
                            jumpSb.append(current.seq).append(",");
                        }
                    }
                    // Per-channel high delay uses the uncapped adjusted delay, while the combined
                    // count below uses the capped per-seq minimum, so a packet late on one channel
                    // but on time on the other does not count there.
                    if (current.time > this.highDelayStd) {
                        mainHighCount++;
                        mainHighDelaySb.append(current.seq).append(",");
                    }
                }
            }
            int auxHighCount = 0;
            if (this.auxRecvList != null) {
                int size = this.auxRecvList.size();
                for (int index = 0; index < size; index++) {
                    MsgItem item = this.auxRecvList.get(index);
                    if (item.time > this.highDelayStd) {
                        auxHighCount++;
                        auxHighDelaySb.append(item.seq).append(",");
                    }
                }
            }
            int allHighCount = 0;
            for (Map.Entry<Integer, Long> entry : hashMap.entrySet()) {
                if (entry.getValue().longValue() > this.highDelayStd) {
                    allHighCount++;
                    allHighDelaySb.append(entry.getKey()).append(",");
                }
            }
            this.jumpCount = jumps;
            // The jump and combined high-delay rates divide by the upload count; the per-channel
            // high-delay rates divide by that channel's total and are 0 whenever the count is 0.
            this.jumpRate = this.upSendCount > 0 ? (double) jumps / this.upSendCount : 0.0d;
            this.highDelayCount = allHighCount;
            this.highDelayRate = this.upSendCount > 0 ? (double) allHighCount / this.upSendCount : 0.0d;
            this.mainHighDelayCount = mainHighCount;
            this.mainHighDelayRate = mainHighCount > 0 ? (double) mainHighCount / this.mainTotalCount : 0.0d;
            this.auxHighDelayCount = auxHighCount;
            this.auxHighDelayRate = auxHighCount > 0 ? (double) auxHighCount / this.auxTotalCount : 0.0d;
            jumpSb.append("]").append(";");
            allHighDelaySb.append("]").append(";");
            mainHighDelaySb.append("]").append(";");
            auxHighDelaySb.append("]").append(";");
            this.jumpSeqsStr = jumpSb.toString();
            this.highDelaySeqsStr = allHighDelaySb.toString();
            this.mainHighDelaySeqsStr = mainHighDelaySb.toString();
            this.auxHighDelaySeqsStr = auxHighDelaySb.toString();

            // Finds push seqs 0 to pushTotal - 1 that are missing from the push-main list and from
            // the push-aux list (held in mainDropList and auxDropList); their shares of pushTotal
            // become lossRate and pushLossRate.
            this.mainMissingSeqs = findMissingSeqs(this.pushTotal, this.mainDropList);
            this.auxMissingSeqs = findMissingSeqs(this.pushTotal, this.auxDropList);
            this.mainMissingCount = this.mainMissingSeqs != null ? this.mainMissingSeqs.size() : 0;
            this.lossRate = this.pushTotal > 0 ? (double) this.mainMissingCount / this.pushTotal : 0.0d;
            this.auxMissingCount = this.auxMissingSeqs != null ? this.auxMissingSeqs.size() : 0;
            this.pushLossRate = this.pushTotal > 0 ? (double) this.auxMissingCount / this.pushTotal : 0.0d;
            StringBuilder sb10 = new StringBuilder();
            StringBuilder sb11 = new StringBuilder();
            StringBuilder sb12 = new StringBuilder();
            sb10.append("[");
            sb11.append("[");
            sb12.append("[");
            for (Integer value : this.pushLossSeqs) {
                sb10.append(value);
                sb10.append(',');
            }
            for (Integer value : this.mainMissingSeqs) {
                sb11.append(value);
                sb11.append(',');
            }
            for (Integer value : this.auxMissingSeqs) {
                sb12.append(value);
                sb12.append(',');
            }
            sb10.append("]").append(";");
            sb11.append("]").append(";");
            sb12.append("]").append(";");
            this.pushLossSeqsStr = sb10.toString();
            this.mainMissingSeqsStr = sb11.toString();
            this.auxMissingSeqsStr = sb12.toString();
            // Stable only when send loss, combined high delay and push loss are each strictly
            // below their percent thresholds; example: a send loss rate of 0.02 reads as 2, which
            // passes a threshold of 3. Without a config the fallback text stays.
            this.statusText = "get standard fail，unable to judge the network quality";
            if (NetTestManager.getLrcConfig() != null) {
                if (this.sendLossRate * 100.0d < this.upLossRateStd && this.highDelayRate * 100.0d < this.upHighDelayRateStd && this.pushDropRate * 100.0d < this.pushLossRateStd) {
                    this.statusText = NetTestManager.getDiagnoseText(R.string.tv_diagnose_network_stable);
                } else {
                    this.statusText = NetTestManager.getDiagnoseText(R.string.tv_diagnose_network_not_stable);
                }
            }
        }

        /**
         * Lists the values 0 to maxSeq - 1 that no item in list carries as seq; seqs at or above
         * maxSeq are ignored, and a null list leaves every value missing. Example: maxSeq 4 with
         * seqs 0 and 2 gives [1, 3].
         */
        private Vector<Integer> findMissingSeqs(int maxSeq, Vector<MsgItem> list) {
            Vector<Integer> missing = new Vector<>();
            List<Boolean> flags = new ArrayList<>(maxSeq);
            for (int i = 0; i < maxSeq; i++) {
                flags.add(false);
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    int seq = list.get(i).seq;
                    if (seq < maxSeq) {
                        flags.set(seq, true);
                    }
                }
            }
            for (int i = 0; i < maxSeq; i++) {
                if (!flags.get(i).booleanValue()) {
                    missing.add(Integer.valueOf(i));
                }
            }
            return missing;
        }

        /**
         * Works like findMissingSeqs, except that values named in exclude are never reported; a
         * null exclude excludes nothing. Example: maxSeq 4, seqs 0 and 2 and exclude [3] give [1].
         */
        private Vector<Integer> findMissingSeqsExcluding(int maxSeq, Vector<MsgItem> list, List<Integer> exclude) {
            Vector<Integer> missing = new Vector<>();
            List<Boolean> flags = new ArrayList<>(maxSeq);
            for (int i = 0; i < maxSeq; i++) {
                flags.add(false);
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    int seq = list.get(i).seq;
                    if (seq < maxSeq) {
                        flags.set(seq, true);
                    }
                }
            }
            for (int i = 0; i < maxSeq; i++) {
                if (!flags.get(i).booleanValue() && exclude == null) {
                    missing.add(Integer.valueOf(i));
                } else if (!flags.get(i).booleanValue() && exclude != null && !exclude.contains(i)) {
                    missing.add(Integer.valueOf(i));
                }
            }
            return missing;
        }

        /**
         * Builds the flat string map for reporting and logs each entry. dcount joins, with '-',
         * the upload count, lost count, aux received, jumps and high delays, followed by the loss,
         * aux receive, jump and high-delay rates to three decimals.
         */
        public HashMap<String, String> toReportMap() {
            HashMap<String, String> reportMap = new HashMap<>();
            String dscount = this.upSendCount + "-" + this.lossSeqCount + "-" + this.auxRecvCount + "-" + this.jumpCount + "-" + this.highDelayCount + "-" + String.format("%.3f", Double.valueOf(this.sendLossRate)) + "-" + String.format("%.3f", Double.valueOf((double) this.auxRecvCount / this.upSendCount)) + "-" + String.format("%.3f", Double.valueOf(this.jumpRate)) + "-" + String.format("%.3f", Double.valueOf(this.highDelayRate));
            StringBuilder sb = new StringBuilder();
            if (this.lossSeqs != null) {
                Iterator<Integer> it = this.lossSeqs.iterator();
                while (it.hasNext()) {
                    sb.append(it.next() + ",");
                }
            }
            // lossseqs is a bare comma list with a trailing comma, while rddseqs uses
            // Vector.toString, as in "[1, 2]".
            reportMap.put("lossseqs", sb.toString());
            reportMap.put("ktseqs", this.jumpSeqsStr);
            reportMap.put("ktseqs2", this.highDelaySeqsStr);
            reportMap.put("rddseqs", this.auxLostSeqs.toString());
            reportMap.put("dcount", dscount);
            for (Map.Entry<String, String> entry : reportMap.entrySet()) {
                LogHelper.logWarning("doublevalue report: " + entry.getKey() + ":" + entry.getValue());
            }
            return reportMap;
        }

        /**
         * Builds the HTML-style summary of upload loss and high delay together with their
         * thresholds. Per-channel detail lines appear only when both channels received at least
         * one packet. Thresholds are printed as stored, already in percent, while rates are
         * multiplied by 100.
         */
        public String buildReportText(boolean isStandard) {
            if (NetTestManager.getLrcConfig() == null) {
                return "LRCConfig is null, please start udp loop first.";
            }
            String accMobileTxt = NetworkDiagnoseTexts.INSTANCE.getAccNetworkMobileText();
            String lossDetailText;
            String highDelayDetailText;
            if (this.mainRecvCount > 0 && this.auxRecvCount > 0 && NetTestManager.getLrcConfig() != null) {
                lossDetailText = "** Wi-Fi" + NetTestManager.getDiagnoseText(R.string.tv_diagnose_channel_loss) + " <font color='#ffffff'>" + this.mainLossCount + "</font> " + NetTestManager.getDiagnoseText(R.string.tv_diagnose_loss_count_rate) + " <font color='#ffffff'>" + String.format("%.2f%%", Double.valueOf(this.mainLossRate * 100.0d)) + "</font><br/>** " + accMobileTxt + NetTestManager.getDiagnoseText(R.string.tv_diagnose_channel_loss) + " <font color='#ffffff'>" + this.auxLossCount + "</font> " + NetTestManager.getDiagnoseText(R.string.tv_diagnose_loss_count_rate) + " <font color='#ffffff'>" + String.format("%.2f%%", Double.valueOf(this.auxLossRate * 100.0d)) + "</font><br/>";
                highDelayDetailText = "** Wi-Fi" + NetTestManager.getDiagnoseText(R.string.tv_diagnose_channel_high_delay) + " <font color='#ffffff'>" + this.mainHighDelayCount + "</font> " + NetTestManager.getDiagnoseText(R.string.tv_diagnose_high_delay_count_rate) + "<font color='#ffffff'>" + String.format("%.2f%%", Double.valueOf(this.mainHighDelayRate * 100.0d)) + "</font><br/>** " + accMobileTxt + NetTestManager.getDiagnoseText(R.string.tv_diagnose_channel_high_delay) + " <font color='#ffffff'>" + this.auxHighDelayCount + "</font> " + NetTestManager.getDiagnoseText(R.string.tv_diagnose_high_delay_count_rate) + "<font color='#ffffff'>" + String.format("%.2f%%", Double.valueOf(this.auxHighDelayRate * 100.0d)) + "</font><br/>";
            } else {
                lossDetailText = "";
                highDelayDetailText = "";
            }
            String reportText;
            if (NetTestManager.getLrcConfig() != null) {
                String mainChannelText;
                String auxChannelText;
                // The standard form shows the loss threshold for both channels and separate
                // high-delay thresholds; the overseas form pairs the main high-delay threshold
                // with the second text, and the remaining form the aux one.
                if (isStandard) {
                    mainChannelText = NetTestManager.getDiagnoseText(R.string.tv_diagnose_standard_wifi_channel) + " " + String.format("%.2f%%", Double.valueOf(this.upLossRateStd)) + "，" + accMobileTxt + NetTestManager.getDiagnoseText(R.string.tv_diagnose_channel_txt) + " " + String.format("%.2f%%", Double.valueOf(this.upLossRateStd));
                    auxChannelText = NetTestManager.getDiagnoseText(R.string.tv_diagnose_standard_wifi_channel) + " " + String.format("%.2f%%", Double.valueOf(this.upHighDelayRateStd)) + "，" + accMobileTxt + NetTestManager.getDiagnoseText(R.string.tv_diagnose_channel_txt) + " " + String.format("%.2f%%", Double.valueOf(this.upViceHighDelayRateStd));
                } else if (NetworkFlags.isOverseas(MnaContext.INSTANCE.getAppContext())) {
                    mainChannelText = NetTestManager.getDiagnoseText(R.string.tab_speedtest_channel_format_pre) + ":" + String.format("%.2f%%", Double.valueOf(this.upLossRateStd));
                    auxChannelText = NetTestManager.getDiagnoseText(R.string.tab_speedtest_channel_format_pre) + ":" + String.format("%.2f%%", Double.valueOf(this.upHighDelayRateStd));
                } else {
                    mainChannelText = NetTestManager.getDiagnoseText(R.string.tab_speedtest_channel_format_pre) + ":" + String.format("%.2f%%", Double.valueOf(this.upLossRateStd));
                    auxChannelText = NetTestManager.getDiagnoseText(R.string.tab_speedtest_channel_format_pre) + ":" + String.format("%.2f%%", Double.valueOf(this.upViceHighDelayRateStd));
                }
                reportText = "> " + NetTestManager.getDiagnoseText(R.string.tv_diagnose_up_send_cnt) + " <font color='#ffffff'>" + this.upSendCount + "</font>" + NetTestManager.getDiagnoseText(R.string.tv_diagnose_cnt_txt) + "，" + NetTestManager.getDiagnoseText(R.string.tv_diagnose_skill_loss) + " <font color='#ffffff'>" + this.lossSeqCount + "</font> " + NetTestManager.getDiagnoseText(R.string.tv_diagnose_loss_count_rate) + " <font color='#ffffff'>" + String.format("%.2f%%", Double.valueOf(this.sendLossRate * 100.0d)) + "</font> (" + mainChannelText + ")<br/>" + lossDetailText + "> " + NetTestManager.getDiagnoseText(R.string.tv_diagnose_pvp_delay_cnt) + "： <font color='#ffffff'>" + this.highDelayCount + "</font> " + NetTestManager.getDiagnoseText(R.string.tv_diagnose_high_delay_count_rate) + "<font color='#ffffff'>" + String.format("%.2f%%", Double.valueOf(this.highDelayRate * 100.0d)) + "</font> (" + auxChannelText + ")<br/>" + highDelayDetailText;
            } else {
                reportText = "";
            }
            return reportText;
        }
    }

    /**
     * Holder for one timed sample with nanosecond send, receive and delay values; index starts at
     * -1 and label and text stay empty until set.
     */
    public static class TimedSample {
        public String label = "";
        public String text = "";
        public long sendNanos;
        public long recvNanos;
        public long delayNanos;
        public int index;

        public TimedSample(long sendNanos, long recvNanos, long delayNanos) {
            this.sendNanos = sendNanos;
            this.recvNanos = recvNanos;
            this.delayNanos = delayNanos;
            this.index = -1;
        }
    }

    /**
     * One probe packet or parked result. Identity is seq plus type only, so netType and time play
     * no part in duplicate checks or set lookups, and ordering is by seq for the priority queues.
     */
    public static class MsgItem implements Comparable<MsgItem> {
        /**
         * Caches the hash on first use, with 0 meaning not yet computed; seq and type must not
         * change after that, or the item can no longer be found in a hash set. The receive path
         * changes type only before the item's first set lookup.
         */
        public int hashCache = 0;
        public int netType;
        public int seq;
        public int type;
        public long time;

        public MsgItem(int netType, int seq, int type, long time) {
            this.netType = netType;
            this.seq = seq;
            this.type = type;
            this.time = time;
        }

        @Override
        public int compareTo(@NotNull MsgItem other) {
            return this.seq - other.seq;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (this == o) {
                return true;
            }
            if (getClass() != o.getClass())
                return false;
            MsgItem msgItem = (MsgItem) o;
            return (this.seq == msgItem.seq && this.type == msgItem.type);
        }

        @Override
        public int hashCode() {
            if (this.hashCache == 0) {
                this.hashCache = String.valueOf(this.seq + "_" + this.type).hashCode();
            }
            return this.hashCache;
        }

        @Override
        public String toString() {
            return "MsgItem{" +
                    "netType=" + netType +
                    "seq=" + seq +
                    "time=" + time +
                    "type=" + type +
                    "hash=" + hashCache +
                    '}';
        }
    }

    /**
     * Receives one verdict for each seq of a type, in seq order. delay is the adjusted delay, or
     * the adjusted timeout when the packet was judged lost; sendCount is the number of send times
     * recorded when the verdict was made.
     */
    public interface RecvCallback {
        void onPacketResult(int seq, int type, int delay, int sendCount);
    }

    /**
     * Settings of one run. A 0 for preDelayMax, curMinDelay or jumpDvalue means use 200, sockfd
     * and mobileSockfd of 0 mean no socket, and the MaxStd limits are percentages.
     */
    public static class LrcConfig {
        /**
         * Length of the send phase; the receive loops, the drain task and the wait in
         * startUdpLoopInner run for this plus waitingMills.
         */
        public int timeoutMills;
        public int tos;
        public int doublePush;
        public int preDelayMax;
        public int curMinDelay;
        public int jumpDvalue;
        /**
         * Delay above which a packet counts as high delay, on the same scale as the adjusted
         * delays.
         */
        public int highDelayStd;
        public double pushLossRateMaxStd;
        public double upLossRateMaxStd;
        public double upHighDelayRateMaxStd;
        public double upViceHighDelayRateMaxStd;
        /**
         * Added to arrival times on the main and aux channels, and on the matching push channels.
         */
        public int wifiDelayOffset;
        public int mobileDelayOffset;
        public int clientkey;
        public int mobileClientkey;
        public int pushport;
        public int speedport;
        public int sendInterval;
        public int sendLen;
        public int recvLen;
        public int pushLen;
        public int pushIntv;
        /**
         * Upper bound on the push count in getLossRate, and a value in the logged push config.
         */
        public int pushTimes;
        public String appId = "";
        /**
         * Added to every adjusted delay, with or without acceleration.
         */
        public int clbDstLineDelay = 0;
        /**
         * OR-ed with recvFlags to choose which ordering queues are flushed.
         */
        public int originDtType = 0;
        /**
         * When true, each lost packet adds equivalentLossDelay to the mean delays.
         */
        public boolean isCountLossIntoAvg = true;
        public int equivalentLossDelay = 500;
        public int bindNetType = -1;
        public float svrTimerPostpone = 0.6f;
        public int sockfd = 0;
        public int mobileSockfd = 0;
        public int negRetryTimes = 1;
        public int negSingleTimeoutMills = 1500;
        public boolean isDoubleSendMode = false;
        public String puship = "";
        public String speedip = "";
        public String mobilePuship = "";
        public int mobilePushport = 0;
        public String mobileSpeedip = "";
        public int mobileSpeedport = 0;
        public int waitingMills = 5000;
        public boolean isUsePackageFilter = false;
        /**
         * Fraction of the delay added when not accelerated; 0.1 adds 10%, truncated.
         */
        public float noAccAdjustValue = 0.0f;
        public boolean isOversea = false;
        /**
         * Passed together with the delay to GameRegionHelper.applyDiscount when accelerated.
         */
        public String optimizationValue = "";

        @Override
        public String toString() {
            return "LRCConfig{" +
                    "appId=" + appId +
                    ", clbDstLineDelay=" + clbDstLineDelay +
                    ", originDtType=" + originDtType +
                    ", isCountLossIntoAvg=" + isCountLossIntoAvg +
                    ", equivalentLossDealy=" + equivalentLossDelay +
                    ", bindNetType=" + bindNetType +
                    ", svrTimerPostpone=" + svrTimerPostpone +
                    ", sockfd=" + sockfd +
                    ", mobileSockfd=" + mobileSockfd +
                    ", negRetryTimes=" + negRetryTimes +
                    ", negSingleTimeoutMills=" + negSingleTimeoutMills +
                    ", isDoubleSendMode=" + isDoubleSendMode +
                    ", puship='" + puship + '\'' +
                    ", pushport=" + pushport +
                    ", speedip='" + speedip + '\'' +
                    ", speedport=" + speedport +
                    ", mobilePuship='" + mobilePuship + '\'' +
                    ", mobilePushport=" + mobilePushport +
                    ", mobileSpeedip='" + mobileSpeedip + '\'' +
                    ", mobileSpeedport=" + mobileSpeedport +
                    ", sendInterval=" + sendInterval +
                    ", sendLen=" + sendLen +
                    ", recvLen=" + recvLen +
                    ", pushLen=" + pushLen +
                    ", pushIntv=" + pushIntv +
                    ", pushTimes=" + pushTimes +
                    ", timeoutMills=" + timeoutMills +
                    ", waitingMills=" + waitingMills +
                    ", tos=" + tos +
                    ", doublepush=" + doublePush +
                    ", preDelayMax=" + preDelayMax +
                    ", curMinDelay=" + curMinDelay +
                    ", jumpDvalue=" + jumpDvalue +
                    ", highDelayStd=" + highDelayStd +
                    ", pushLossRateMaxStd=" + pushLossRateMaxStd +
                    ", upLossRateMaxStd=" + upLossRateMaxStd +
                    ", upHighDelayRateMaxStd=" + upHighDelayRateMaxStd +
                    ", upViceHighDelayRateMaxStd=" + upViceHighDelayRateMaxStd +
                    ", wifiDelayOffset=" + wifiDelayOffset +
                    ", mobileDelayOffset=" + mobileDelayOffset +
                    ", isUsePackageFilter=" + isUsePackageFilter +
                    ", clientkey=" + clientkey +
                    ", mobileClientkey=" + mobileClientkey +
                    ", noAccAdjustValue=" + noAccAdjustValue +
                    ", isOversea=" + isOversea +
                    ", optimizationValue='" + optimizationValue + '\'' +
                    '}';
        }
    }
}
