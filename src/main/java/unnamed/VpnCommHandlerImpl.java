/*
 * Answers callbacks from the VPN communication layer. Socket descriptors are bound, unbound or
 * protected through AccelerateManager and the VpnService. Numeric message codes are handled on
 * BackgroundExecutor by reporting, storing flags or stopping acceleration. Code 40 starts a timed
 * direct-connection mode: a matching domain applies direct ports, addresses and dual settings from
 * a per-app config, a one-second scheduled countdown runs down the configured duration, and
 * performRestore then puts the cloud defaults back. countdown is shared by the message thread and
 * the scheduler thread, and both the check-and-reset and the tick run under synchronized(this).
 */
package unnamed;

import android.net.VpnService;
import android.text.TextUtils;

import com.mitator.xspeed.base.acc.core.download.DownloadHelper;
import com.mitator.xspeed.base.acc.core.gamestatus.GameStatusHelper;
import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.core.MnaContext;
import com.talrolor.mnavpncomm.wrapper.VpnComm;
import com.talrolor.mnavpncomm.wrapper.VpnCommHandler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VpnCommHandlerImpl implements VpnCommHandler {

    private static final String LOG_TAG = "MyVpnCommHandler:::";

    private static final String DISTINCT_SUFFIX = ".DISTINCT";

    /**
     * Held weakly so this handler does not keep the service alive; once the service is collected,
     * protectFdFromVpn returns -2.
     */
    WeakReference<VpnService> serviceRef;

    private String lastMessage = "";

    public VpnCommHandlerImpl(VpnService service) {
        this.serviceRef = new WeakReference<>(service);

        this.lastMessage = "";
    }

    @Override
    public int bindFdToMobile(int fd) {
        // Returns the AccelerateManager result unchanged.
        return AccelerateManager.INSTANCE.bindFdToMobile(fd);
    }

    @Override
    public void onMessage(final int msgType, final String msg) {
        // The callback returns at once. The message is handled later on BackgroundExecutor, so
        // this work never runs on the caller's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogHelper.logWarning("onMessage() called with: msgType = [" + msgType + "], msg = [" + msg + "]");
                // Codes with no case, such as 7 or 8, are only logged.
                switch (msgType) {
                    case 0:
                        // 通道错误发日志
                        AccReporter.reportError(msg);
                        break;
                    case 1:
                        AccReporter.reportAccInfo(msg);
                        break;

                    case 2:
                        LogHelper.logDebug("vpn status is ok");

                        AccStatusManager.INSTANCE.setAccSpeedFlag(true);

                        // Once the status is reported ok, the flag is set and further status
                        // checking is switched off.
                        VpnComm.setVpnStatusCheckEnable(false);
                        break;

                    case 3:
                        // Code 3 becomes AccStatus 17 only while accelerating; otherwise it is
                        // dropped.
                        if (AccState.INSTANCE.isAccelerating()) {
                            AccStatusManager.INSTANCE.onAccStatus(new AccStatus(17, msg));
                        }
                        break;

                    case 4:
                        KeyValueStore.putString("btDurationNs", "true", false);
                        break;

                    case 5:
                        KeyValueStore.putString("btDurationNs", "false", false);
                        break;
                    case 6:
                        // Codes 6, 9 and 21 send the same domain report and differ only in the
                        // last tag.
                        AccReporter.reportGameDomain(AccReporter.getCurrentAccAppId(), "-1000", msg, "domain_ip");
                        break;
                    case 9:
                        AccReporter.reportGameDomain(AccReporter.getCurrentAccAppId(), "-1000", msg, "only_ip");
                        break;
                    case 21:
                        AccReporter.reportGameDomain(AccReporter.getCurrentAccAppId(), "-1000", msg, "oversea");
                        break;
                    case 38:
                        AccReporter.reportRegionLock(AccReporter.getCurrentAccAppId(), msg);
                        break;
                    case 40:
                        handleBriefConnectionRecord(msg);
                        break;
                    case 19:
                        LogHelper.logDebug("ON_RECEIVE TYPE_ON_ROUTER_REDIRECT_DOWNLOAD_HIT_SUCCESS:" + msg);
                        DownloadHelper.INSTANCE.handleMsg(msg);
                        break;
                    case 20:
                        LogHelper.logDebug("ON_RECEIVE TYPE_ON_ROUTER_REDIRECT_DOWNLOAD_HIT_FAILED:" + msg);
                        break;
                    case 22:
                        // Codes 22 to 24 all go through reportEvent; only the remark text differs.
                        reportEvent(22, msg, " 触发游戏3秒内无下行包，关闭vpn逻辑");
                        break;
                    case 23:
                        reportEvent(23, msg, " 触发游戏3秒内无上下行包，关闭vpn逻辑");
                        break;
                    case 24:
                        reportEvent(24, msg, " 触发游戏数据包格式错误，关闭vpn逻辑");
                        break;
                    case 26:
                        boolean isPayloadClose = AccConfigManager.INSTANCE.getCurrentConfig().isPayloadClose();
                        LogHelper.logWarning("isPayloadClose:" + isPayloadClose);

                        // The payloadClose report is sent whether or not acceleration is stopped.
                        if (isPayloadClose) {
                            AccelerateManager.INSTANCE.stopAcc(MnaContext.INSTANCE.getAppContext(), null, "收包异常");
                        }

                        ReportSender.reportMessage("payloadClose", "-1000");
                        break;
                }
            }
        });
    }

    /**
     * 打点上报
     */
    private void reportEvent(int msgType, String msg, String remark) {
        // Official builds also queue a timestamped copy of the remark with a separator line, when
        // the queue exists.
        if (MnaContext.INSTANCE.isOfficial()) {

            String device = TimeUtil.getCurrentTime() + remark;

            String cacheInfo = device + "\n\n" + "-------------------------------------\n";

            if (AccStatusManager.INSTANCE.getMessageQueue() != null) {
                AccStatusManager.INSTANCE.getMessageQueue().add(cacheInfo);
            }
        }

        final boolean isCloseVpnNoRecv = AccConfigManager.INSTANCE.getCurrentConfig().isCloseVpnNoRecv();
        LogHelper.logWarning("ON_RECEIVE isCloseVpnNoRecv:" + isCloseVpnNoRecv + ",msgType:" + msgType);

        // The report reads the first two entries, so getWifiAndDataNetInfo must return at least
        // two.
        String[] netInfo = AccReporter.getWifiAndDataNetInfo();

        String appId = AccReporter.getCurrentAccAppId();

        GameReporter.reportCloseVpnNoRecv(appId, "-1000", GameStatusHelper.INSTANCE.getGameStatus(),
                GameStatusHelper.INSTANCE.isFront() ? "1" : "0",
                AccConfigManager.INSTANCE.getCurrentConfig().getCckNew(),
                AccConfigManager.INSTANCE.getCurrentConfig().isCloseVpnNoRecv() ? "1" : "0",
                AccGlobalState.reportState,
                netInfo[0],
                netInfo[1],
                String.valueOf(msgType),
                AccReporter.parseJsonToMap(msg));

        // Stopping comes after the report, so the report is sent even when the VPN is then closed.
        if (isCloseVpnNoRecv) {
            AccelerateManager.INSTANCE.stopAcc(MnaContext.INSTANCE.getAppContext(), null, "没有收包");
        }

    }

    @Override
    public int protectFdFromVpn(int fd) {
        if (serviceRef.get() != null) {
            boolean protectRes = serviceRef.get().protect(fd);
            LogHelper.logWarning(LOG_TAG + "protectFdFromVpn protectRes:" + protectRes);
            // Returns 0 if the socket was protected and -1 if protect refused; the else branch
            // returns -2 when the service is gone.
            return protectRes ? 0 : -1;
        } else {
            LogHelper.logWarning(LOG_TAG + "protectFdFromVpn error, vpn service is null");
            // 返回失败
            return -2;
        }
    }

    @Override
    public int unbindFd(int fd) {
        return AccelerateManager.INSTANCE.unbindFd(fd);
    }

    private static final String DNS_TAG = "DL.DNS";

    private static final String IP_TAG = "DL.IP.2";

    /**
     * 处理QQ视频倒计时逻辑
     */
    private void handleBriefConnectionRecord(String msg) {
        // Any exception, such as malformed JSON or a missing config field, is logged below and
        // ends the handling without retry.
        try {
            if (TextUtils.isEmpty(msg)) {
                LogHelper.logNotice(LOG_TAG + "handleBriefConnectionRecord: msg is empty");
                return;
            }

            // msg must be a JSON object with a non-empty domain string.
            JSONObject _data = new JSONObject(msg);
            String domain = _data.optString("domain", "");
            if (TextUtils.isEmpty(domain)) {
                LogHelper.logNotice(LOG_TAG + "handleBriefConnectionRecord: domain is empty");
                return;
            }

            int speedRetryTimes = 0;

            // Release builds take the video mode from the config (videoMode), other builds from
            // AccStatusManager, as CapCapture does. A value of 0 turns this feature off.
            if (MnaContext.INSTANCE.isRelease()) {
                speedRetryTimes = AccConfigManager.INSTANCE.getCurrentConfig().getVideoMode();
            } else {
                speedRetryTimes = AccStatusManager.INSTANCE.getSpeedRetryTimes();
            }

            if (speedRetryTimes == 0) {
                return;
            }

            // The config is stored per app, keyed by this prefix plus the current app id.
            final String config = KeyValueStore.getString("KEY_VIDEO_MODE_CFG_CONTENT" + AccReporter.getCurrentAccAppId(), "");
            //解析配置
            if (TextUtils.isEmpty(config)) {
                return;
            }

            final VideoModeCfgHelper.VideoModeCfg videoModeCfg = VideoModeCfgHelper.parseVideoModeCfg(config);

            List<String> domainList = videoModeCfg.domainVerifications;
            if (domainList == null || domainList.isEmpty()) {
                LogHelper.logNotice(LOG_TAG + "handleBriefConnectionRecord: domainVerification list is empty");
                return;
            }

            boolean match = false;
            // Exact, case-sensitive match against each listed domain.
            for (String _domain : videoModeCfg.domainVerifications) {
                if (domain.equals(_domain)) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                return;
            }

            synchronized (this) {
                // A running countdown means the mode is already active, so only the timer is
                // reset. With a duration of 30 and 12 seconds left, it goes back to 30 without
                // reapplying settings. The check shares the lock with the tick, so the reset
                // cannot fall between the tick's read and its decrement.
                if (countdown > 0) {
                    countdown = videoModeCfg.duration;
                    LogHelper.logWarning(LOG_TAG + "检测到秒开," + "重置倒计时为 " + videoModeCfg.duration + " 秒");
                    notifyUser("检测到秒开", "重置倒计时为 " + videoModeCfg.duration + " 秒");
                    return;
                }
            }

            // The mode entry is chosen by the same number that enabled the feature above.
            VideoModeCfgHelper.ModeInfo modeInfo = videoModeCfg.getMode(speedRetryTimes);
            if (modeInfo == null) {
                LogHelper.logNotice(LOG_TAG + "handleBriefConnectionRecord: modeInfo is null for mode " + speedRetryTimes);
                return;
            }

            // Existing connections are destroyed first, then direct ports and addresses are
            // replaced. A null field leaves that setting unchanged.
            VpnComm.doDestroyConnections();

            String port = modeInfo.directPort;
            if (port != null) {
                VpnComm.setDirectPorts(port);
            }

            String address = modeInfo.directAddress;
            if (address != null) {
                VpnComm.setDirectAddresses(address);
            }

            // Only the value 1 turns on each option; performRestore turns both back off.
            if (modeInfo.useDirect == 1) {
                VpnComm.setDirectTcpDualAccConfig(3, 0, 0, "", "", "");
            }

            if (modeInfo.useHalf == 1) {
                VpnComm.setForwardDualAlternatingEnable(true);
            }

            // Reports only when the stored value is 1, which is also the default.
            int isReportQQVideoAcc = KeyValueStore.getInt("isReportQQVideoAcc", 1);
            if (isReportQQVideoAcc == 1) {
                String accApp = AccelerateManager.INSTANCE.getCurrentAccAppInfo().appId;
                String isEnableCDNNode = KeyValueStore.getString("KEY_ACC_CLB_SELECTED" + accApp, "-1");
                ReportSender.reportPrivilege(accApp, accApp, "QQVideo", "0", domain, isEnableCDNNode,
                        AccConfigManager.INSTANCE.getCurrentConfig().getCountryId(),
                        AccConfigManager.INSTANCE.getCurrentConfig().getProvinceId(), "com.tencent.qqlive");
            }

            // Set outside the lock; being volatile, the new value is visible to the tick thread.
            countdown = videoModeCfg.duration;
            scheduleCountdown();
        } catch (Exception e) {
            LogHelper.logNotice(LOG_TAG + "handleBriefConnectionRecord error: " + e.getMessage());
        }
    }

    private String lastReport = "";

    private ScheduledExecutorService scheduler = null;
    private ScheduledFuture<?> countdownTask = null;
    private volatile int countdown = 0;

    /**
     * 执行倒计时，如果时间到，恢复模式
     */
    private void scheduleCountdown() {
        // Cancelling first keeps at most one tick task. The single-thread scheduler is created on
        // first use and reused until it is shut down.
        cancelCountdownTask();

        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        // The first tick comes after one second, then one second after each tick ends. With
        // countdown 3, ticks take it to 2 and then 1. The third tick reads 1, sets 0, cancels
        // itself and posts performRestore, about three seconds after the start.
        countdownTask = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (VpnCommHandlerImpl.this) {
                int nowCountdown = countdown;
                if (nowCountdown > 0) {
                    countdown -= 1;
                }

                // Keyed on the value read before the decrement, so only the tick that takes 1 to 0
                // restores, and only once. A reset to the full duration in between postpones it.
                if (nowCountdown == 1) {
                    cancelCountdownTask();

                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            performRestore();
                        }
                    });
                }
                }

            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * 取消计时
     */
    private void cancelCountdownTask() {
        if (countdownTask != null && !countdownTask.isCancelled()) {
            // cancel(false) lets a tick that is already running finish, which matters because the
            // tick calls this method on its own task.
            countdownTask.cancel(false);
            countdownTask = null;
        }
    }

    /**
     * 执行恢复操作
     */
    private void performRestore() {
        try {
            // Undoes the code-40 settings. Direct ports come from the filter port of the DNS rule
            // JSON in the config and addresses from the stored route CIDR. The dual config goes
            // back to mode 0 and alternating forwarding is turned off.
            String directPorts = AccConfigManager.INSTANCE.getCurrentConfig().getDnsServerRule();
            DnsRuleCloud dnsRuleCloud = JsonUtil.INSTANCE.fromJson(directPorts, DnsRuleCloud.class);
            VpnComm.setDirectPorts(dnsRuleCloud.getFilterPort());
            VpnComm.setDirectAddresses(AccStatusManager.INSTANCE.getRouteCidr());
            VpnComm.setDirectTcpDualAccConfig(0, 0, 0, "", "", "");
            VpnComm.setForwardDualAlternatingEnable(false);

            notifyUser("恢复直连模式", "恢复直连模式");

            LogHelper.logWarning(LOG_TAG + "恢复直连模式成功");
        } catch (Throwable throwable) {
            // A failure, such as an unparsable rule, is only logged, and any settings already
            // applied stay in place.
            LogHelper.logNotice(LOG_TAG + "performRestore error: " + throwable.getMessage());
        }
    }

    /**
     * 用户通知
     */
    private void notifyUser(String title, String text) {
        MnaContext.INSTANCE.isRelease();
    }


}
