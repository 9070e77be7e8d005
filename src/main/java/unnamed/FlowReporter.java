/*
 * Drives one acceleration session's traffic sampling. start builds the session parameters and a
 * single-thread schedule. Each run samples and may fire the callback. stop cancels the schedule
 * and takes a closing sample on the caller's thread. start and stop hold the instance lock for
 * their whole run.
 */
package unnamed;

import com.mitator.xspeed.acc.config.AccConfig;
import com.mitator.xspeed.base.applist.data.AccAppInfo;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples the tunnel's flow counters periodically during one acceleration session. The first
 * sample tells the service that flow figures exist to display; when the cloud asks for flow data,
 * each sample is also reported, and stop sends a last one.
 */
public class FlowReporter {

    private static final String LOG_TAG = "FlowReporter:::";

    /**
     * Used as both the first delay and the gap: a start at t=0 samples first at t=60s, then 60s
     * after each sample ends.
     */
    private static final long REPORT_INTERVAL_SECONDS = 60;

    public interface Callback {
        void onFlowDisplayReady();
    }

    private ScheduledExecutorService scheduler;
    private boolean reportFlowData;
    /**
     * Set by the first periodic sample that completes, so onFlowDisplayReady fires at most once
     * per start.
     */
    private boolean displayNotified;
    private final Map<String, String> baseParams = new HashMap<>();

    public synchronized void start(AccConfig config, AccAppInfo appInfo, String speedIp, int speedPort, int accType,
                                   String packageName, int vpnMode, final Callback callback) {
        // A repeated start cancels the previous session's schedule before its parameters are
        // replaced.
        stopScheduler();
        reportFlowData = config != null && config.isReportFlowData();
        displayNotified = false;
        baseParams.clear();
        // Without appInfo the app id is sent empty until stop supplies one.
        baseParams.put("appid", appInfo != null ? appInfo.appId : "");
        baseParams.put("speed_ip", speedIp);
        baseParams.put("speed_port", String.valueOf(speedPort));
        baseParams.put("acc_type", String.valueOf(accType));
        baseParams.put("package_name", packageName);
        baseParams.put("vpn_mode", String.valueOf(vpnMode));
        LogHelper.logWarning(LOG_TAG + "start reportFlowData:" + reportFlowData);

        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Exceptions are caught inside the task because an uncaught one would end a
        // scheduleWithFixedDelay schedule. A failed sample also leaves displayNotified unset, so
        // the next run tries the callback again.
        scheduler.scheduleWithFixedDelay(() -> {
            try {
                sample("0");
                boolean notify;
                synchronized (FlowReporter.this) {
                    notify = !displayNotified;
                    displayNotified = true;
                }
                if (notify && callback != null) {
                    callback.onFlowDisplayReady();
                }
            } catch (Exception e) {
                LogHelper.logWarning(LOG_TAG + "sample failed:" + e);
            }
        }, REPORT_INTERVAL_SECONDS, REPORT_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stop(AccAppInfo appInfo) {
        stopScheduler();
        if (appInfo != null) {
            baseParams.put("appid", appInfo.appId);
        }
        try {
            sample("1");
        } catch (Exception e) {
            LogHelper.logWarning(LOG_TAG + "final sample failed:" + e);
        }
    }

    private void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * Snapshots the counters through AccReporter and, when enabled, reports them with the session
     * parameters. isEnd is "1" for the last sample of the session.
     */
    private void sample(String isEnd) {
        AccReporter.reportFlowStats();
        // With reporting off, only AccReporter's snapshot is taken; this also holds for a stop
        // before any start, since reportFlowData starts out false.
        if (!reportFlowData) {
            return;
        }
        Map<String, String> params;
        synchronized (this) {
            // Copied under the lock because start and stop rewrite baseParams from other threads
            // while a periodic sample may be running.
            params = new HashMap<>(baseParams);
        }
        params.put("wifi_flow", String.valueOf(VpnComm.getFlowStat(102, 1001)));
        params.put("data_flow", String.valueOf(VpnComm.getFlowStat(202, 1001)));
        params.put("wifi_flow_pvp", AccGlobalState.flowWifi2003);
        params.put("data_flow_pvp", AccGlobalState.flowData2003);
        params.put("is_end", isEnd);
        ReportSender.reportTraffic(params);
    }
}
