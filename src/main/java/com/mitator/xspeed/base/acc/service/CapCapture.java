/*
 * Runs one acceleration session for a chosen app as an Android VpnService. onStartCommand reads
 * the app info and mode from the intent, posts a foreground notification, registers a stop
 * receiver, and hands setup to the VPN thread. On that thread, establishVpnTunnel loads cloud
 * config through a CloudConfigLoader, prepares the multi-channel proxy in native VpnComm, pushes
 * VIP groups, DNS and filter settings, builds and establishes the tun interface, and then
 * startVpnCapture configures native capture on its fd and starts reporting, speed tests and VIP
 * watching. Each setup step that fails reports a code through AccStatusManager.onAccFailed and
 * ends setup. stopVpn, guarded by isStop so it acts once per start, tears everything down on the
 * calling thread and again on the VPN thread, where native capture is stopped.
 */
package com.mitator.xspeed.base.acc.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.mitator.xspeed.acc.config.AccConfig;
import com.mitator.xspeed.base.acc.accsummary.AccSummaryReportRepository;
import com.mitator.xspeed.base.acc.core.gamestatus.GameStatusChecker;
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel;
import com.mitator.xspeed.base.acc.manager.AccStatusManager;
import com.mitator.xspeed.base.acc.manager.AccelerateManager;
import com.mitator.xspeed.base.acc.predownload.VPNConfigForGameResDownload;
import com.mitator.xspeed.base.acc.proxy.ProxyUpdateHelper;
import com.mitator.xspeed.base.acc.speedtest.AccIpListSpeedTestManager;
import com.mitator.xspeed.base.acc.speedtest.GameServerPingManager;
import com.mitator.xspeed.base.applist.data.AccAppInfo;
import com.mitator.xspeed.base.applist.data.SpecialFilterPackage;
import com.mitator.xspeed.base.countryline.AccCountryLineManager;
import com.mitator.xspeed.base.vip.PrivilegeManager;
import com.mitator.xspeed.base.vip.VipManager;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver;
import com.mitator.xspeed.core.user.MnaUser;
import com.talrolor.mnanetcomm.wrapper.NetComm;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

import java.util.Objects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import unnamed.AccModeSwitcher;
import unnamed.NetworkStabilityHelper;
import unnamed.IpAddressUtils;
import unnamed.NumberParser;
import unnamed.BackgroundExecutor;
import unnamed.LogHelper;
import unnamed.AccState;
import unnamed.JsonUtil;
import unnamed.VpnThreadScheduler;
import unnamed.NetCommMessageHandler;
import unnamed.NetworkFlags;
import unnamed.VipGroup;
import unnamed.AccGlobalState;
import unnamed.SpeedTestCallback;
import unnamed.AccSpeedTestDelayRepository;
import unnamed.SpeedIpPort;
import unnamed.AccStatus;
import unnamed.DownloadDomainFilterHelper;
import unnamed.VpnCommHandlerImpl;
import unnamed.AccStatusTracker;
import unnamed.AccConfigManager;
import unnamed.NetworkChangeEvent;
import unnamed.NetworkChangeRepository;
import unnamed.ProxyEntity;
import unnamed.NetworkChangeListener;
import unnamed.AccReporter;
import unnamed.AccNotificationHelper;
import unnamed.KeyValueStore;
import unnamed.DnsRuleCloud;
import unnamed.VideoModeCfgHelper;
import unnamed.CloudConfigLoader;
import unnamed.FlowReporter;
import unnamed.ResultCodes;
import unnamed.PvpDataStore;
import unnamed.IntelliFlowSavingHelper;
import unnamed.AppInfoPayload;

public class CapCapture extends VpnService {

    private static final String LOG_TAG = "CapCapture:::";

    /**
     * Tun descriptor returned by Builder.establish; null while no tunnel exists. It is closed
     * before a new tunnel is built and again by closeVpnInterface.
     */
    private ParcelFileDescriptor vpnInterface;

    /**
     * Deserialized from the "currentAccAppInfo" extra in onStartCommand. Most methods dereference
     * it without a null check, so they rely on onStartCommand having set it first.
     */
    private AccAppInfo currentAppInfo;

    // 过滤的应用包名
    private String filteredPkgName = "";

    // 游戏服务器ip地址
    private String gameIp = "1.1.1.1";

    // 应用ID
    private String appId = "1104466820";

    /**
     * Copied from the app info's channelName on each start; in this class it is only written to
     * the log.
     */
    private String countryList = "";

    // 是否需要请求副通道
    private boolean needViceChannel = false;
    // 加速模式
    private int accType;

    /**
     * ipListVersion, ipListUrl and ipListMd5 are copied from the app info's supportLevel,
     * accelerateProtocol and gameCategory fields, and this class only logs them.
     */
    private int ipListVersion;

    private String ipListUrl;

    private String ipListMd5;

    /**
     * Route entries from cloudConfigLoader.getFilterVipList, fetched only for apps that are not
     * isSpecialAcc. buildVpnBuilder treats null as the signal to fall back to package-name
     * filtering.
     */
    private String[] filterIpList;

    /**
     * Reset to false by onStartCommand and set to true by stopVpn. The game-status worker also
     * reads it so that a checker created after a stop is stopped at once.
     */
    private boolean isStop;

    /**
     * Fetched again on every start and set back to null by cancelNotification, which makes a
     * second cancel do nothing.
     */
    private NotificationManager notificationManager;
    private StopVPNReceiver stopVpnReceiver;

    /**
     * Network type from NetworkFlags, set in initData on the VPN thread. It is later passed to the
     * stability helper and to FlowReporter.
     */
    private int vpnMode;

    /**
     * Set to "0" on every start and passed to NetworkStabilityHelper.
     */
    private String sessionTag;

    // vip失效监听
    private VipManager.VipInvalidOrExpiredListener vipListener;

    /**
     * Created on a background thread while holding the lock on this service. stopGameStatusCheck
     * is synchronized on the same monitor, so creation and stop never interleave.
     */
    private GameStatusChecker gameStatusChecker;

    /**
     * Cleared on start and may be overwritten by applyDnsRules from the DNS rule's filterPort.
     * startVpnCapture then pushes it to native, so buildVpnBuilder must run before startVpnCapture
     * for the override to take effect.
     */
    private String directPorts = "";

    private AccNotificationHelper notificationHelper;

    private FlowReporter flowReporter;

    /**
     * Created once per establishVpnTunnel, and every cloud-derived value later in the session
     * comes from it. Helpers that may run without it check for null first.
     */
    private CloudConfigLoader cloudConfigLoader;

    //监听网络变化
    private NetworkChangeListener networkChangeListener = new NetworkChangeListener() {
        // Registered at the end of establishVpnTunnel and removed in releaseSessionResources. The
        // main tunnel switch is updated on every event, but a change entry is added only when the
        // network type or name actually differs, so repeated events for the same network add
        // nothing.
        @Override
        public void onNetworkChanged(@NotNull NetworkChangeEvent info) {
            //更新主通道开关
            AccelerateManager.INSTANCE.updateMainTunnelEnable(info);

            //网络类型或名称变化时记录变化
            if (info.currentType != info.previousType || !Objects.equals(info.currentName, info.previousName)) {
                NetworkChangeRepository.INSTANCE.addChangeInfo(info.currentType);
            }
        }
    };

    /**
     * Ignores its argument and returns true. startVpnCapture consults it only for non-release
     * builds.
     */
    private boolean isLogEnabled(AccConfig config) {
        // 始终打开日志
        return true;
    }

    /**
     * Runs on the VPN thread just before the tunnel is built. It stores the starting network type
     * in vpnMode and records it as the first entry in NetworkChangeRepository.
     */
    private void initData() {
        MnaContext context = MnaContext.INSTANCE;
        vpnMode = NetworkFlags.getNetworkType(context.getAppContext());

        LogHelper.logWarning(LOG_TAG + "initData");
        NetworkChangeRepository.INSTANCE.addChangeInfo(vpnMode);
    }

    /**
     * Registered in onStartCommand for the action "<package>.STOPVPN", and not exported on API 33
     * and above. Any matching broadcast ends the session through stopVpn.
     */
    public class StopVPNReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.logWarning(LOG_TAG + "StopVPNReceiver onReceive");
            stopVpn();
        }
    }

    /**
     * Exposes VpnService.protect so that a socket created elsewhere sends its traffic on the
     * underlying network instead of the tun. A false result means the socket stays subject to the
     * tunnel routes.
     */
    public boolean protectFd(int socketFd) {

        LogHelper.logWarning(LOG_TAG + "protect fd:" + socketFd + " in java.");

        boolean isProtected = super.protect(socketFd);

        LogHelper.logWarning(LOG_TAG + "protect fd:" + socketFd + ", result: "
                + isProtected);

        return isProtected;
    }

    /**
     * Only logs; all session cleanup is done in stopVpn.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LogHelper.logWarning(LOG_TAG + "service destroied... CapCapture onDestroy");
    }

    /**
     * Called by the system when it takes the VPN away from this service. The stop flag, tracker
     * status 1 and global state are updated before stopVpn, so they already reflect the revoke
     * when the stop status is sent.
     */
    @Override
    public void onRevoke() {
        LogHelper.logWarning(LOG_TAG + "service closed by system... CapCapture onRevoke");

        AccStatusManager.INSTANCE.setStopRequested(true);
        //设置状态为被系统关闭
        AccStatusTracker.INSTANCE.updateStatus(1);

        //被系统关闭时，更新全局变量 is_acc
        AccGlobalState.isAcc = "0";
        // Stored in seconds by integer division of milliseconds; for example, 12345678 ms becomes
        // "12345".
        AccGlobalState.stopTime = String.valueOf(System.currentTimeMillis() / 1000);

        stopVpn();
    }

    // 网络稳定性参数重新加载、测速
    private void startSpeedReport(final String ip, final int port) {
        // Stability parameters load on a background thread, while the game-status check and the
        // delay speed test start right away on the calling thread. The worker reads
        // currentAppInfo.isSpecialAcc when it runs, not when it is queued.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NetworkStabilityHelper.loadNetworkStabilityPara(ip, port, accType, vpnMode, appId, sessionTag, currentAppInfo.isSpecialAcc());

            }
        });

        //开启游戏状态检测
        startCheckGameStatus(ip, port);
        // The service is passed through a WeakReference, so the repository does not keep it
        // strongly reachable after the session ends.
        AccSpeedTestDelayRepository.INSTANCE.startSpeedTest(ip, port, new WeakReference<>(this));
    }
    /**
     * 游戏分组IP节点测速
     */
    private void startIpListSpeedTest(String speedIp, int speedPort, AccConfig config) {
        List<AccIpListSpeedTestManager.SpeedTestIpInfo> ipInfoList = new ArrayList<>();
        // Uses the config speed port when it is positive and 7000 otherwise. A null config gives
        // 7000 and also skips all group parsing below.
        int defaultPort = (config != null && config.getSpeedPort() > 0)
                ? config.getSpeedPort() : 7000;
        // 游戏分组节点
        if (config != null) {
            String groupIpDelay = config.getGroupIpDelay();
            if (!TextUtils.isEmpty(groupIpDelay)) {
                String[] groupIpArray = groupIpDelay.split(",");
                for (String groupIpArr : groupIpArray) {
                    // Empty pieces, such as the one between ",,", are skipped before they are
                    // split.
                    if (TextUtils.isEmpty(groupIpArr)) continue;
                    String[] ipAndPort = groupIpArr.trim().split(":");
                    String ip = ipAndPort[0];
                    // A missing or non-numeric port after the colon falls back to defaultPort
                    // through parseIntOrDefault.
                    int port = ipAndPort.length > 1
                            ? NumberParser.parseIntOrDefault(ipAndPort[1], defaultPort) : defaultPort;
                    if (IpAddressUtils.isValidIpv4(ip)) {
                        ipInfoList.add(new AccIpListSpeedTestManager.SpeedTestIpInfo(ip, port, "groupIpDelay"));
                    }
                }
            }
        }

        // If no entry survives the IPv4 check, no test starts and AccIpListSpeedTestManager is
        // left untouched.
        if (ipInfoList.isEmpty()) {
            LogHelper.logWarning(LOG_TAG + "startAccIpListSpeedTest: ipInfoList is empty, skip");
            return;
        }
        LogHelper.logWarning(LOG_TAG + "startAccIpListSpeedTest: ipList size=" + ipInfoList.size());
        AccIpListSpeedTestManager.INSTANCE.start(ipInfoList, 30);
    }

    /**
     * 开启游戏状态检测
     * @param ip 游戏IP
     * @param port 游戏端口
     */
    private void startCheckGameStatus(final String ip, final int port) {
        LogHelper.logWarning(LOG_TAG + "startCheckGameStatus start");
        if ((currentAppInfo != null && !currentAppInfo.hasAccelerateParams())) {
            LogHelper.logInfo(LOG_TAG + "no need to checkGameStatus");
            return;
        }

        // Captured here because inside the Runnable, this refers to the Runnable rather than the
        // service.
        final VpnService self = this;

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Holding the service lock while creating and starting the checker pairs with the
                // synchronized stopGameStatusCheck. If stopVpn ran before this worker got the
                // lock, isStop is already true and the new checker is stopped at once; the
                // re-entry into the same monitor is allowed.
                synchronized (CapCapture.this) {
                    gameStatusChecker = new GameStatusChecker(currentAppInfo, new WeakReference<>(self), new SpeedTestCallback(self));
                    gameStatusChecker.start(ip, port);
                    if (isStop) {
                        stopGameStatusCheck();
                    }
                }

                // 清除PVP数据
                PvpDataStore.INSTANCE.setCurrentPvpDataInfo("");
            }

        });
    }

    /**
     * Moves all tunnel setup off the caller's thread onto the VPN thread. The progress timer is
     * stopped on any normal return, including the early returns in establishVpnTunnel that have
     * already reported a failure code.
     */
    private void establishInBackground(final Context context) {
        VpnThreadScheduler.execInVpn(new Runnable()  {
            @Override
            public void run() {
                try {
                    LogHelper.logWarning(LOG_TAG + "ThreadScheduler.execInVpn..." + Thread.currentThread().getName());
                    initData();
                    establishVpnTunnel(context);

                    AccStatusManager.INSTANCE.stopProgressTimer();
                    LogHelper.logWarning(LOG_TAG + "establish finished");
                } catch (Exception e) {
                    // Any exception thrown during setup tears the session down first and then
                    // reports code 81013.
                    LogHelper.logWarning(LOG_TAG + "startAcc exception:" + e.getMessage());

                    stopVpn();

                    AccStatusManager.INSTANCE.onAccFailed(81013, true);
                }
            }
        });
    }

    /**
     * Configures native capture for the established tun fd, in a fixed order: log flags and
     * VpnComm.prepare first, then all setters, and only then startCapture(fd), followed by
     * reporters and success status. Any exception along the way reports code 444 through
     * onAccFailed, and the success calls are skipped.
     */
    private void startVpnCapture(int fd, String speedIp, int speedPort) {
        try {

            MnaContext mnaContext = MnaContext.INSTANCE;
            String sdkId = mnaContext.getDeviceId();
            LogHelper.logWarning(LOG_TAG + "deviceId = " + sdkId);
            AccConfig config = AccConfigManager.INSTANCE.getCurrentConfig();
            // Release builds take native logging from config.isNativeLogDebug. All other builds
            // use isLogEnabled, which is always true.
            boolean isLogEnabled = mnaContext.isRelease() ? config.isNativeLogDebug() : isLogEnabled(config);
            // 设置日志标记
            NetComm.setDebugLog(isLogEnabled);
            VpnComm.prepare(sdkId, true, isLogEnabled);
            // Only mode 2 applies the intelli flow-saving config, on a background thread; the
            // config is captured as effectively final.
            if (accType == 2) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        IntelliFlowSavingHelper.applyIntelliFlowSavingConfig(config);
                    }
                });
            }

            if (mnaContext.isOfficial() && !TextUtils.isEmpty(KeyValueStore.getString("DebugSpeedTest", ""))) {
                String speedTest = KeyValueStore.getString("DebugSpeedTest", "");
                VpnComm.setSpeedIp(NumberParser.getOrDefault(speedTest.split(":"), 0, ""), NumberParser.parseIntOrDefault(NumberParser.getOrDefault(speedTest.split(":"), 1, ""), 0));
            } else {
                VpnComm.setSpeedIp(speedIp, speedPort);
            }

            // Parsed by "_" and only indices 1 and 2 are used. The default "1_2_10" gives (2, 10),
            // "1_3_20" gives (3, 20), and missing or non-numeric parts fall back to 2 and 10.
            String dualSendInt = KeyValueStore.getString("DualSendInterval", "1_2_10");
            String[] intList = dualSendInt.split("_");
            VpnComm.setDoubleSendConfig(NumberParser.parseIntOrDefault(NumberParser.getOrDefault(intList, 1, ""), 2),
                    NumberParser.parseIntOrDefault(NumberParser.getOrDefault(intList, 2, ""), 10));

            VpnComm.setChangeClientkeyConfig(config.getCckNew());

            VpnComm.setTruelyAccelerate(AccelerateManager.INSTANCE.isTrulyAcc());

            // The same flag is kept as "1"/"0" in AccGlobalState and sent as a boolean to native.
            String useBest = config.isUseBset() ? "1" : "0";
            LogHelper.logWarning(LOG_TAG + "isUseBset:" + config.isUseBset());
            AccGlobalState.useBset = useBest;
            VpnComm.setUseBset(config.isUseBset());

            //云控下来的转发地址
            VpnComm.setForwardAddresses(getForwardAddresses(config));
            VpnComm.setPcksConfig(config.getPcksPrimary(), config.getPcksSecondary());

            // May rewrite accType for false-acceleration configs and always normalizes it through
            // resolveAccMode, so it must run before setAccMode below.
            calibrateAccType();

            VpnComm.setAccMode(accType);
            VpnComm.setDetailLogSwitch(config.isDetailLogSwitch());

            LogHelper.logWarning(
                    LOG_TAG + "currentAccAppName:" + currentAppInfo.packageName
                            + ",filterPortSetting:" + directPorts);

            // directPorts may hold the filterPort set by applyDnsRules during buildVpnBuilder, and
            // otherwise the empty value set at start.
            AccStatusManager.INSTANCE.setAccRegion(directPorts);
            VpnComm.setDirectPorts(directPorts);

            // 更新VPN配置并启动服务
            VPNConfigForGameResDownload.INSTANCE.updateVPNConfigAndStartServer();

            //设置启动 udp 副保活端口数和端口范围
            NetComm.setTransportConfig(19988, KeyValueStore.getInt("backUpPortCnt", 0));

            VpnComm.setIsReportDnsDomain(config.isReportDnsDomain());
            // Regular refresh is on only when "refreshFD" is exactly 1.
            VpnComm.setRegularlyRefresh(KeyValueStore.getInt("refreshFD", 0) == 1);

            setupVideoModeConfig();

            setupPrivateDns();

            // Only these three app ids can enable the brief connection record, and only while
            // "isReportRegionLock" (default 1) equals 1, using the fixed JSON config below. Every
            // other path explicitly disables it with an empty config.
            if (appId.equals("210000001") || appId.equals("210000002") || appId.equals("210000003")) {
                // 封禁预警功能开启
                if (KeyValueStore.getInt("isReportRegionLock", 1) == 1) {
                    String briefRecordConfig = "[{\"direction_types\":[\"SEND\"],\"merge_main_aux\":1,\"route_types\":[\"FORWARD\"]}]";
                    VpnComm.setReportBriefConnectionRecord(true, briefRecordConfig);
                } else {
                    VpnComm.setReportBriefConnectionRecord(false, "");
                }
            } else {
                VpnComm.setReportBriefConnectionRecord(false, "");
            }

            // A block list that is empty or exactly "0" is not sent, so native keeps whatever it
            // had.
            String blockAddresses = config.getBlockAddressList();
            if (!TextUtils.isEmpty(blockAddresses) && !blockAddresses.equals("0")) {
                VpnComm.setBlockAddresses(blockAddresses);
            }

            VpnComm.setSmartTrafficSwitcherConfig(config.getKartinThreshold());

            // Capture starts on the tun fd only after every setter above has run, and the traffic
            // recorder starts with false.
            VpnComm.startCapture(fd);
            boolean trueDirect = false;
            VpnComm.startTrafficRecorder(trueDirect);

            // Flow reporting, the IP-list speed test and game-server pings start only after
            // capture is running.
            startFlowReporter(speedIp, speedPort, config);

            //停止定时器
            AccStatusManager.INSTANCE.stopProgressTimer();
            AccStatusManager.INSTANCE.onAccSuccess();
            AccStatusManager.INSTANCE.onProgress(150);

            //注册vip监听事件
            registerVipListener();

            // 初始化accSummary id
            AccSummaryReportRepository.INSTANCE.updateAccSummaryId();

            LogHelper.logWarning("speedSuccess");
        } catch(Exception e) {
            LogHelper.logWarning("MSG_SPEED_FAILED:exception:" + e.getMessage());
            AccStatusManager.INSTANCE.onAccFailed(444, true);
        }
    }

    /**
     * 第二跳 - 初始化特殊 VIP
     * 路由 - 设置 native vpn vip 分组
     */
    private int setupSpecialVip(AccConfig config, VipGroup.Result retSpecialVipResult) {
        if (config == null || config.proxyIndex != 0) {
            LogHelper.logDebug(LOG_TAG + "setSpecialVipAndProxy failed");
            return -1;
        }

        if (retSpecialVipResult.getCode() == 0) {
            String specialVipList = (!TextUtils.isEmpty(retSpecialVipResult.getContent())) ? retSpecialVipResult.getContent() : "";
            VpnComm.setSpecialVipGroup(specialVipList);

            AccelerateManager am = AccelerateManager.INSTANCE;
            // True only when the main channel proxy failed and the vice channel proxy succeeded.
            boolean isMainProxyIpSame = !am.isMainChannelProxySucc() && am.isViceChannelProxySucc();
            ProxyUpdateHelper.INSTANCE.updateSpecialProxyGroup(config, isMainProxyIpSame);
        } else {
            VpnComm.setSpecialVipGroup("");
        }
        int gamePortH52 = config.getGamePortH52();
        VpnComm.setSpecialSpeedPort(gamePortH52);
        return retSpecialVipResult.getCode();
    }

    /**
     * 配置私有dns、直连dns等设置
     */
    private void setupPrivateDns() {
        AccConfig config = AccConfigManager.INSTANCE.getCurrentConfig();
        if (config == null) {
            LogHelper.logWarning(LOG_TAG + "setDNSServer config is null, skip");
            return;
        }
        // 设置加速的私有dns服务器
        String privateDnsServer = config.getPrivateDnsServer();
        if (TextUtils.isEmpty(privateDnsServer) || "0".equals(privateDnsServer)) {
            VpnComm.setPrivateDnsConfig(0, "");
        } else {
            VpnComm.setPrivateDnsConfig(1, privateDnsServer);
        }
        LogHelper.logWarning(LOG_TAG + "setDNSServer privateDnsServer:" + privateDnsServer);
        String directDnsServer = config.getDirectDnsServer();
        if (TextUtils.isEmpty(directDnsServer) || "0".equals(directDnsServer)) {
            VpnComm.setDirectDnsServer("");
        } else {
            VpnComm.setDirectDnsServer(directDnsServer);
        }
        LogHelper.logWarning(LOG_TAG + "setDNSServer directDnsServer:" + directDnsServer);

        // AAAA queries are dropped unless "isDropAAAADns" is stored as something other than 1.
        if (KeyValueStore.getInt("isDropAAAADns", 1) == 1) {
            VpnComm.setDropDnsType("AAAA", 1);
            LogHelper.logWarning(LOG_TAG + "setDNSServer drop AAAA dns");
        }
    }

    /**
     * 配置视频模式
     */
    private void setupVideoModeConfig() {
        // 默认先都置为false, 再根据实际情况打开
        VpnComm.setForwardDualAlternatingEnable(false);
        // Both dual settings are reset before any check, so every early return below leaves them
        // disabled.
        VpnComm.setDirectTcpDualAccConfig(0, 0, 0, "", "", "");

        MnaContext mnaContext = MnaContext.INSTANCE;
        // Video-mode config applies only in Xriver mode, and only with a non-null config whose
        // proxyIndex is 0.
        if (!mnaContext.isXriverMode()) {
            return;
        }

        AccConfig config = AccConfigManager.INSTANCE.getCurrentConfig();
        if (config == null || config.proxyIndex != 0) {
            LogHelper.logWarning(LOG_TAG + "setVideoModeCfg config invalid");
            return;
        }

        // Non-release builds in media acceleration use the speed retry count as the mode number;
        // all other cases use config.getVideoMode().
        int mode = (!mnaContext.isRelease() && AccelerateManager.INSTANCE.isMediaAcc())
                ? AccStatusManager.INSTANCE.getSpeedRetryTimes() : config.getVideoMode();

        // Mode 0 turns off HTTPS TLS domain reporting and stops here; the other early returns
        // below leave that setting unchanged.
        if (mode == 0) {
            VpnComm.setIsReportHttpsTlsDomain(false);
            return;
        }

        if (TextUtils.isEmpty(config.getVideoModeCfgUrl())) {
            LogHelper.logWarning(LOG_TAG + "setVideoModeCfg videoModeCfgCloud is empty");
            return;
        }

        VideoModeCfgHelper.VideoModeResult result = (cloudConfigLoader != null) ? cloudConfigLoader.getVideoModeResult() : null;
        // Proceeds only when the loader exists and returned code 0 with a non-null config.
        if (result == null || result.getCode() != 0 || result.getConfig() == null) {
            LogHelper.logWarning(LOG_TAG + "setVideoModeCfg get config failed");
            return;
        }

        VideoModeCfgHelper.VideoModeCfg cfg = result.getConfig();
        if (cfg.domainVerifications != null && !cfg.domainVerifications.isEmpty()) {
            VideoModeCfgHelper.ModeInfo modeInfo = cfg.getMode(mode);
            if (modeInfo == null) {
                LogHelper.logWarning(LOG_TAG + "setVideoModeCfg modeInfo is null for mode:" + mode);
                return;
            }

            LogHelper.logWarning(LOG_TAG + "setVideoModeCfg current mode:" + modeInfo.toString());

            VpnComm.setIsReportHttpsTlsDomain(true);
            if (!TextUtils.isEmpty(modeInfo.proxyIp)) {
                String[] proxyIpInfo = modeInfo.proxyIp.split(":");
                if (proxyIpInfo.length == 2) {
                    String proxyIp = proxyIpInfo[0];
                    int proxyPort = NumberParser.parseIntOrDefault(proxyIpInfo[1], 0);

                    if (!TextUtils.isEmpty(proxyIp) && proxyPort > 0) {
                        LogHelper.logWarning(LOG_TAG + "setVideoModeCfg update proxy ip:" + proxyIp + ", port:" + proxyPort);
                        VpnComm.mcUpdateProxyIp(proxyIp, proxyPort, proxyIp, proxyPort, 0);
                    }
                }
            }

        }
    }

    /**
     * 配置VPN参数
     */
    private VpnService.Builder buildVpnBuilder(String specialVipList, String secondHopSpecialVipList) {
        try {
            Builder builder = new Builder();
            builder.setSession(getApplicationContext().getPackageName());
            // The tun gets one fixed /32 address and an MTU of 1500.
            builder.setMtu(1500).addAddress("10.2.0.2", 32);
            AccConfigManager accConfigManager = AccConfigManager.INSTANCE;
            // Throws on a null current config, which the catch below turns into a null return.
            LogHelper.logWarning(LOG_TAG + "establishVpnBuilder isDomain2AddrValid:" + accConfigManager.getCurrentConfig().hasDomain2Ip());

            if (AccelerateManager.INSTANCE.isTrulyAcc()) { //the purpose of acc
                AccStatusManager.INSTANCE.setReportEnabled(true);
                LogHelper.logWarning(LOG_TAG + "establishVpnBuilder isUsePackageFilter:" + currentAppInfo.isSpecialAcc()
                        + ",appName:" + currentAppInfo.packageName);
                // Package filtering is used when there is no IP list, when the app isSpecialAcc,
                // or on official builds with the "DebugIsUsePackageFilter" flag set.
                if (filterIpList == null || currentAppInfo.isSpecialAcc()
                        || (MnaContext.INSTANCE.isOfficial() && KeyValueStore.getBoolean("DebugIsUsePackageFilter", false))) { //不使用ip
                    AccStatusManager.INSTANCE.setRetryLimit(0);
                    AccStatusManager.INSTANCE.setRetryCount(0);
                    if (!TextUtils.isEmpty(filteredPkgName)) {//走包名过滤
                        LogHelper.logWarning(LOG_TAG + "establishVpnBuilder isUsePackageFilter");
                        // 排除的应用不走VPN
                        String excludePackageList = cloudConfigLoader != null ? cloudConfigLoader.getExcludePackageList() : "";
                        LogHelper.logWarning(LOG_TAG + "establishVpnBuilder isUsePackageFilter excludePackageListStr:" + excludePackageList);
                        if (!TextUtils.isEmpty(excludePackageList)) {
                            // filteredPkgName may hold several ";"-separated packages. A package
                            // listed there or in specialFilters is never disallowed, even if the
                            // exclude list names it; for example, filter "a.b;c.d" with exclude
                            // "c.d;e.f" disallows only "e.f".
                            String[] filteredPkgNames = filteredPkgName.split(";");
                            List<SpecialFilterPackage> specialFilters = currentAppInfo.specialFilters;
                            Set<String> filterPackageSet = new HashSet<>();
                            int filteredPkgNamesLen = filteredPkgNames.length;
                            for (int i = 0; i < filteredPkgNamesLen; i++) {
                                String filterPkgName = filteredPkgNames[i];
                                filterPackageSet.add(filterPkgName);
                            }
                            LogHelper.logWarning(LOG_TAG + "establishVpnBuilder isUsePackageFilter filterPackageSet:" + filterPackageSet);
                            Set<String> specialFilterPackageSet = new HashSet<>();
                            if (specialFilters != null && !specialFilters.isEmpty()) {
                                for (SpecialFilterPackage filterPkg : specialFilters) {
                                    specialFilterPackageSet.add(filterPkg.getPackageName());
                                }
                            }
                            LogHelper.logWarning(LOG_TAG + "establishVpnBuilder isUsePackageFilter specialFilterPackageSet:" + specialFilterPackageSet);

                            String[] excludePackages = excludePackageList.split(";");
                            int needSetDisallowPackageLen = excludePackages.length;
                            // The retry count records how many exclude entries there are,
                            // including entries skipped by the checks below.
                            AccStatusManager.INSTANCE.setRetryCount(needSetDisallowPackageLen);
                            for (int i = 0; i < excludePackages.length; i++) {
                                String excludePkgName = excludePackages[i];
                                if (!TextUtils.isEmpty(excludePkgName)
                                        && !filterPackageSet.contains(excludePkgName)
                                        && !specialFilterPackageSet.contains(excludePkgName)) {
                                    builder.addDisallowedApplication(excludePkgName);
                                }
                            }
                        } else {
                            AccStatusManager.INSTANCE.setRetryCount(0);
                        }
                        // The service's own package is always disallowed on this path, so its
                        // traffic bypasses the tunnel.
                        builder.addDisallowedApplication(getPackageName());
                    } else {
                        // Without a package to filter on, there is nothing to route, and the
                        // caller reports 81031 because filteredPkgName is empty.
                        return null;
                    }
                    // add gateway routing
                    builder.addRoute("0.0.0.0", 0);

                } else { //使用VIPList ip
                    String filterIpListStr = Arrays.toString(filterIpList);
                    int filterIpListlen = filterIpListStr.length();
                    if (filterIpListlen < 100) {
                        filterIpListlen = filterIpListStr.length();
                    } else {
                        filterIpListlen = 100;
                    }
                    AccGlobalState.filterVipInfo = filterIpList.length + filterIpListStr.substring(0, filterIpListlen);
                    AccStatusManager.INSTANCE.setRetryLimit(filterIpList.length);
                    AccStatusManager.INSTANCE.setRetryCount(0);
                    LogHelper.logWarning(LOG_TAG + "establishVpnBuilder mFilterVIPList.length:" + filterIpList.length);
                    for (int i = 0; i < filterIpList.length; i++) {
                        String filterIp = filterIpList[i];
                        if (!filterIp.contains("/")) {
                            if (IpAddressUtils.isValidIpv4(filterIp)) {
                                builder.addRoute(filterIp, 32);
                            }
                        } else {
                            String replaceFilterIp = filterIp;
                            String[] filterIps = replaceFilterIp.split("/");
                            if (filterIps != null && filterIps.length >= 2
                                    && isValidRoute(filterIps[0], filterIps[1])) {
                                builder.addRoute(filterIps[0], NumberParser.parseInt(filterIps[1]));
                            }
                        }
                    }
                    // Speed servers are routed as /32 entries as well, so speed traffic also
                    // enters the tunnel.
                    AccConfig config = AccConfigManager.INSTANCE.getCurrentConfig();
                    String speedSvrList = config.getSpeedSvrList();
                    if (speedSvrList != null && speedSvrList.length() > 0) {
                        String[] speedSvrLsts = speedSvrList.split(";");
                        LogHelper.logWarning(LOG_TAG + "establishVpnBuilder speedSvrLsts.length:" + speedSvrLsts.length + ",speedSvrLst:" + speedSvrList);
                        if (speedSvrLsts != null && speedSvrLsts.length > 0) {
                            for (int i = 0; i < speedSvrLsts.length; i++) {
                                String speedSvrLst = speedSvrLsts[i];
                                if (IpAddressUtils.isValidIpv4(speedSvrLst)) {
                                    builder.addRoute(speedSvrLst, 32);
                                }
                            }
                        }
                    }

                    // Forward VIPs use the same plain-or-CIDR parsing as the filter list.
                    String forwardVipList = getForwardVipList();
                    if (!TextUtils.isEmpty(forwardVipList)) {
                        String[] forwardVipLsts = forwardVipList.split(";");
                        LogHelper.logWarning(LOG_TAG + "establishVpnBuilder forwardVipLsts.length:" + forwardVipLsts.length);
                        if (forwardVipLsts != null && forwardVipLsts.length > 0) {
                            for (int i = 0; i < forwardVipLsts.length; i++) {
                                String forwardVip = forwardVipLsts[i];
                                if (!forwardVip.contains("/")) {
                                    if (IpAddressUtils.isValidIpv4(forwardVip)) {
                                        builder.addRoute(forwardVip, 32);
                                    }
                                } else {
                                    String replaceIp = forwardVip;
                                    String[] forwardVips = replaceIp.split("/");
                                    if (forwardVips != null && forwardVips.length >= 2
                                            && isValidRoute(forwardVips[0], forwardVips[1])) {
                                        builder.addRoute(forwardVips[0], NumberParser.parseInt(forwardVips[1]));
                                    }
                                }
                            }
                        }
                    }

                    // 第一跳 - 特殊vip
                    List<VipGroup.Entry> specialVipListRet = VipGroup.parse(specialVipList);
                    if (specialVipListRet != null && specialVipListRet.size() > 0) {
                        LogHelper.logWarning(LOG_TAG + "establishVpnBuilder specialVipListRetSize:" + specialVipListRet.size()
                                + ",specialVipList:" + specialVipList);
                        for (VipGroup.Entry ip : specialVipListRet) {

                            if (IpAddressUtils.isValidCidr(ip.getAddress(), ip.getPrefixLength())) {
                                builder.addRoute(ip.getAddress(), NumberParser.parseInt(ip.getPrefixLength()));
                            } else {
                                LogHelper.logWarning(LOG_TAG + "establishVpnBuilder addRoute getAddress:" + ip.getAddress() + " prefixLength:" + ip.getPrefixLength() + " is invalid");
                            }
                        }
                    }

                    // 第二跳 - 特殊vip
                    List<VipGroup.Entry> secondHopSpecialVipListRet = VipGroup.parse(secondHopSpecialVipList);
                    if (secondHopSpecialVipListRet != null && secondHopSpecialVipListRet.size() > 0) {
                        LogHelper.logWarning(LOG_TAG + "establishVpnBuilder secondHopSpecialVipListRetSize:" + secondHopSpecialVipListRet.size()
                                + ",secondHopSpecialVipList:" + secondHopSpecialVipList);
                        for (VipGroup.Entry ip : secondHopSpecialVipListRet) {

                            if (IpAddressUtils.isValidCidr(ip.getAddress(), ip.getPrefixLength())) {
                                builder.addRoute(ip.getAddress(), NumberParser.parseInt(ip.getPrefixLength()));
                            } else {
                                LogHelper.logWarning(LOG_TAG + "establishVpnBuilder addRoute getAddress:" + ip.getAddress() + " prefixLength:" + ip.getPrefixLength() + " is invalid");
                            }
                        }
                    }
                }
            } else {//fake acc for conditions not meeting the acc condition
                // This branch turns off reporting, routes only the speed servers, and returns
                // without DNS rules or the domain blacklist check.
                AccStatusManager.INSTANCE.setReportEnabled(false);
                AccStatusManager.INSTANCE.setRetryLimit(0);
                AccStatusManager.INSTANCE.setRetryCount(0);
                AccConfig config = AccConfigManager.INSTANCE.getCurrentConfig();
                String speedSvrList = config.getSpeedSvrList();
                LogHelper.logWarning(LOG_TAG + "establishVpnBuilder isFakeAcc speedSvrLst:" + speedSvrList);
                if (speedSvrList != null && speedSvrList.length() > 0) {
                    String[] speedSvrLsts = speedSvrList.split(";");
                    if (speedSvrLsts != null && speedSvrLsts.length > 0) {
                        int length = speedSvrLsts.length;
                        for (int i = 0; i < length; i++) {
                            String speedSvrLst = speedSvrLsts[i];
                            if (IpAddressUtils.isValidIpv4(speedSvrLst)) {
                                builder.addRoute(speedSvrLst, 32);
                            }
                        }
                    }
                }
                // 非真实加速不设置dns规则
                return builder;
            }

            // applyDnsRules may still turn the result into null through the domain blacklist
            // check.
            builder = applyDnsRules(builder);
            return builder;

        } catch (Exception e) {
            LogHelper.logInfo(LOG_TAG + "establishVpnBuilder Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Parses the JSON DNS rule from the current config. A non-empty filterPort overrides
     * directPorts. Key 1 uses the rule's default DNS servers, and key 2 uses the routed DNS server
     * for the user-selected country line. Each valid IPv4 entry in the chosen ";" list becomes
     * both a DNS server and a /32 route, and the raw list is stored as the acc source; every other
     * case stores "".
     */
    private VpnService.Builder applyDnsRules(VpnService.Builder builder) {
        String dnsServerRule = AccConfigManager.INSTANCE.getCurrentConfig().getDnsServerRule();
        LogHelper.logWarning(LOG_TAG + "establishVpnBuilder dnsServerRule:" + dnsServerRule);
        if (TextUtils.isEmpty(dnsServerRule)) {
            AccStatusManager.INSTANCE.setAccSource("");
        } else {
            DnsRuleCloud dnsRule = JsonUtil.INSTANCE.fromJson(dnsServerRule, DnsRuleCloud.class);
            LogHelper.logWarning(LOG_TAG + "establishVpnBuilder dnsRule:" + dnsRule);
            if (dnsRule != null) {
                if (!TextUtils.isEmpty(dnsRule.getFilterPort())) {
                    directPorts = dnsRule.getFilterPort();
                }
                if (dnsRule.getDnsServerKey() != null) {
                    if (dnsRule.getDnsServerKey() == 1) {
                        String defaultDnsServer = dnsRule.getDefaultDnsServer();
                        if (!TextUtils.isEmpty(defaultDnsServer)) {
                            AccStatusManager.INSTANCE.setAccSource(defaultDnsServer);
                            String[] defaultDnsServerArr = defaultDnsServer.split(";");
                            for (String defaultDnsServerTmp : defaultDnsServerArr) {
                                if (IpAddressUtils.isValidIpv4(defaultDnsServerTmp)) {
                                    LogHelper.logWarning(LOG_TAG + "establishVpnBuilder dnsServerKey == 1" +
                                            " routedDnsServerTmp:" + defaultDnsServerTmp);
                                    builder.addDnsServer(defaultDnsServerTmp);
                                    builder.addRoute(defaultDnsServerTmp, 32);
                                }
                            }
                            builder.addSearchDomain("");
                        }
                    } else if (dnsRule.getDnsServerKey() == 2) {
                        String clbKey = AccCountryLineManager.INSTANCE.getRecommendClbKey(appId);
                        String userSelectClbKey = AccCountryLineManager.INSTANCE.getUserSelectClbKey(appId, clbKey);
                        String routedDnsServer = AccCountryLineManager.INSTANCE
                                .getRoutedDnsServer(appId, userSelectClbKey);
                        LogHelper.logWarning(LOG_TAG + "establishVpnBuilder dnsServerKey == 2" +
                                " routedDnsServer:" + routedDnsServer);
                        if (!TextUtils.isEmpty(routedDnsServer)) {
                            AccStatusManager.INSTANCE.setAccSource(routedDnsServer);
                            String[] routedDnsServerArr = routedDnsServer.split(";");
                            for (String routedDnsServerTmp : routedDnsServerArr) {
                                if (IpAddressUtils.isValidIpv4(routedDnsServerTmp)) {
                                    LogHelper.logWarning(LOG_TAG + "establishVpnBuilder dnsServerKey == 2" +
                                            " routedDnsServerTmp:" + routedDnsServerTmp);
                                    builder.addDnsServer(routedDnsServerTmp);
                                    builder.addRoute(routedDnsServerTmp, 32);
                                }
                            }
                            builder.addSearchDomain("");
                        }
                    } else {
                        AccStatusManager.INSTANCE.setAccSource("");
                    }
                } else {
                    AccStatusManager.INSTANCE.setAccSource("");
                }
            } else {
                AccStatusManager.INSTANCE.setAccSource("");
            }
        }


        VPNConfigForGameResDownload.INSTANCE.setDns(builder);
        // A missing loader gives -1, and -1 keeps the builder.
        int domainBlackListResult = cloudConfigLoader != null ? cloudConfigLoader.getDomainBlackListResult() : -1;
        LogHelper.logWarning(LOG_TAG + "setDnsServer domainBlackListResult:" + domainBlackListResult);
        // Results from 0 to 2999 reject the builder: 0 returns null, while 3000 or -1 return it.
        if (!(domainBlackListResult >= 0
                && domainBlackListResult < 3000)) {
            return builder;
        } else {
            return null;
        }

    }

    private boolean isValidRoute(String ip, String prefixLen) {
        return IpAddressUtils.isValidCidr(ip, prefixLen)
                || ("0.0.0.0".equals(ip) && "0".equals(prefixLen));
    }

    /**
     * 初始化启用多通道
     */
    private int prepareMcChannel(AccConfig config, AccConfig accConfig) {

        int mcPrepareRet;
        try {
            String accLineCfgResult = cloudConfigLoader.getAccLineCfgResult();
            LogHelper.logWarning(LOG_TAG + "accLineCfgResult length:" + (accLineCfgResult != null ? accLineCfgResult.length() : 0));
            if (TextUtils.isEmpty(accLineCfgResult)) {
                return 81045;
            }

            // These starting values are only logged; the proxy entity below replaces them.
            String proxyIpMain = "0.0.0.0";
            String proxyIpMobile = "0.0.0.0";
            int proxyPortMain = 0;
            int proxyPortMobile = 0;

            int mutisetId = config.getMutiSetId();
            MnaContext mnaContext = MnaContext.INSTANCE;
            String sdkId = mnaContext.getDeviceId();
            // The device id's String.hashCode serves as the integer id passed to native.
            int sdkIdInt = sdkId.hashCode();
            LogHelper.logWarning(LOG_TAG + "mcPrepare init proxyIpMain = " + proxyIpMain + " proxyIpMobile = " + proxyIpMobile + " proxyPortMain = "
                    + proxyPortMain + " proxyPortMobile = " + proxyPortMobile + ",mutisetId = " + mutisetId);

            ProxyUpdateHelper proxyUpdateHelper = ProxyUpdateHelper.INSTANCE;
            ProxyEntity proxyEntity = proxyUpdateHelper.getProxyEntityNew(appId, config, accConfig);
            LogHelper.logWarning(LOG_TAG + "mcPrepare proxyEntity:" + proxyEntity);
            if (proxyEntity == null) {
                return 81047;
            }

            proxyIpMain = proxyEntity.getMainIp();
            proxyPortMain = proxyEntity.getMainPort();

            proxyIpMobile = proxyEntity.getMobileIp();
            proxyPortMobile = proxyEntity.getMobilePort();

            mutisetId = proxyEntity.getMutisetId();
            //debug模式下通过本地存储配置多通代理
            if (mnaContext.isOfficial()) {
                // On official builds, "DebugMainProxy" and "DebugSubProxy" in "ip:port" form
                // override the endpoints, and a missing port part keeps the port taken from the
                // entity. "DebugMutisetId" replaces the id only when ProxyUpdateHelper accepts it
                // as valid.
                String mainProxy = KeyValueStore.getString("DebugMainProxy", "");
                proxyIpMain = NumberParser.getOrDefault(mainProxy.split(":"), 0, proxyIpMain);
                proxyPortMain = NumberParser.parseIntOrDefault(NumberParser.getOrDefault(mainProxy.split(":"), 1, ""), proxyPortMain);
                String subProxy = KeyValueStore.getString("DebugSubProxy", "");
                proxyIpMobile = NumberParser.getOrDefault(subProxy.split(":"), 0, proxyIpMobile);
                proxyPortMobile = NumberParser.parseIntOrDefault(NumberParser.getOrDefault(subProxy.split(":"), 1, ""), proxyPortMobile);
                int debugMutisetId = KeyValueStore.getInt("DebugMutisetId", -1);
                boolean isValidMutisetid = proxyUpdateHelper.isValidMutisetid(debugMutisetId);
                if (isValidMutisetid) {
                    mutisetId = debugMutisetId;
                }
                LogHelper.logWarning(LOG_TAG + "mcPrepare isDebug mutisetId:" + mutisetId + ",debugMutisetId:" + debugMutisetId);
            }

            LogHelper.logWarning(LOG_TAG + "mcPrepare final proxyIpMain = " + proxyIpMain + " proxyIpMobile = " + proxyIpMobile + " proxyPortMain = "
                    + proxyPortMain + " proxyPortMobile = " + proxyPortMobile + ",mutisetId = " + mutisetId);

            String vpnVerifyPara = buildVpnVerifyPara();
            LogHelper.logDebug(LOG_TAG + "vipVerifyPara:" + vpnVerifyPara);
            int accAppId = NumberParser.parseInt(appId);
            mcPrepareRet = VpnComm.mcPrepare(accAppId, sdkIdInt, proxyIpMain, proxyPortMain, proxyIpMobile, proxyPortMobile, mutisetId, vpnVerifyPara);
            LogHelper.logDebug(LOG_TAG + "VpnComm.mcPrepare errno:" + mcPrepareRet);
            // Native code 6000 is treated as success after updating the main-channel proxy base.
            if (mcPrepareRet == 6000) {
                proxyUpdateHelper.updateSameProxyBaseMainChannel();
                mcPrepareRet = 0;
            }
            // Any other non-zero code outside the ResultCodes range is retried exactly once with
            // the same arguments.
            if (mcPrepareRet != 0 && !ResultCodes.isInRangeOrSpecial(mcPrepareRet)) {
                mcPrepareRet = VpnComm.mcPrepare(accAppId, sdkIdInt, proxyIpMain, proxyPortMain, proxyIpMobile, proxyPortMobile, mutisetId, vpnVerifyPara);
            }

        } catch (Exception e) {
            LogHelper.logVerbose("JNI_EXCEPTION:" + e.getMessage());
            AccReporter.logException(e);
            return 80404;
        }

        // Codes inside the ResultCodes range count as success. If a code of 12 is outside that
        // range on both tries, the result is 90012.
        int mcPrepareErr = ResultCodes.isInRangeOrSpecial(mcPrepareRet) ? 0 : mcPrepareRet;
        if (mcPrepareErr != 0) {
            return mcPrepareErr + 90000;
        }
        VpnComm.setMainTunnelEnable(!AccModeSwitcher.isViceChannelOnly(accType));
        return mcPrepareErr;
    }

    /**
     * Joins the forward VIPs and speed servers with ";", so "a;b" and "c" give "a;b;c". When the
     * forward VIP list is empty, the result is empty and the speed servers are dropped too.
     */
    private String getForwardAddresses(AccConfig config) {
        String forwardVips = getForwardVipList();
        String forwardSpeedSvr = (config != null) ? config.getSpeedSvrList() : "";
        return !TextUtils.isEmpty(forwardVips) ? forwardVips + ";" + forwardSpeedSvr : forwardVips;
    }

    /**
     * When the cloud marks the session as false acceleration, dual-channel modes become 21 and
     * vice-only modes become 22, with the dual check taking precedence, and the manager is
     * hot-switched to match. The result then always passes through resolveAccMode.
     */
    private void calibrateAccType() {
        boolean isCloudFalseAcc = AccConfigManager.INSTANCE.getCurrentConfig().isFalseAcc();
        LogHelper.logWarning(LOG_TAG + "calibrateAccType isCloudFalseAcc:" + isCloudFalseAcc + ",mAccType:" + accType);
        //误加速逻辑矫正
        if (isCloudFalseAcc) {
            boolean isDualChannelMode = AccModeSwitcher.isDualChannelMode(accType);
            boolean isViceChannelOnly = AccModeSwitcher.isViceChannelOnly(accType);
            if (isDualChannelMode) {
                accType = 21;
                AccelerateManager.INSTANCE.hotSwitchMode(21);
            } else if (isViceChannelOnly) {
                accType = 22;
                AccelerateManager.INSTANCE.hotSwitchMode(22);
            }

            LogHelper.logWarning(LOG_TAG + "calibrateAccType after calibrate mAccType:" + accType);
        }

        accType = AccModeSwitcher.resolveAccMode(accType);
    }

    /**
     * Returns "" when there is no loader, no result, or a non-zero result code.
     */
    private String getForwardVipList() {
        VipGroup.Result forwardVipResult = cloudConfigLoader != null ? cloudConfigLoader.getForwardVipResult() : null;
        return ((forwardVipResult != null) && (forwardVipResult.getCode() == 0)) ? forwardVipResult.getContent() : "";
    }

    /**
     * 启动流量上报及测速
     */
    private void startFlowReporter(String speedIp, int speedPort, AccConfig config) {
        flowReporter = new FlowReporter();
        flowReporter.start(config, currentAppInfo, speedIp, speedPort, accType, getPackageName(), vpnMode, new FlowReporter.Callback() {
            @Override
            public void onFlowDisplayReady() {
                startForegroundNotification();
            }
        });
        startIpListSpeedTest(speedIp, speedPort, config);
        // 定时ping游戏服务器
        GameServerPingManager.INSTANCE.start();
    }

    /**
     * Does nothing unless "vpnFlowDisplay" is positive and a helper exists. Id 1001 is the same id
     * used in onStartCommand, so the stats notification replaces the plain one, and
     * updateForegroundNotification may then drop foreground state at once.
     */
    private void startForegroundNotification() {
        if (KeyValueStore.getInt("vpnFlowDisplay", 0) <= 0) {
            return;
        }
        if (notificationHelper !=null) {
            startForeground(1001, notificationHelper.buildStatsNotification());
            updateForegroundNotification();
        }
    }

    /**
     * 初始化加速参数及服务配置，并创建VPN隧道
     */
    private void establishVpnTunnel(Context ctx) throws Exception {
        LogHelper.logWarning(LOG_TAG + "establish ...");
        // A descriptor left over from a previous run is closed before a new one is built.
        if (vpnInterface != null) {
            vpnInterface.close();
            vpnInterface = null;
        }

        if (vpnInterface != null) {
            AccStatusManager.INSTANCE.onAccFailed(81010, true);
            return;
        }

        // Native message handlers are installed before any native call that may report back.
        VpnCommHandlerImpl vpnCommHandler = new VpnCommHandlerImpl(this);
        VpnComm.setVpnCommHandler(vpnCommHandler);
        NetComm.setNetCommHandler(new NetCommMessageHandler());

        AccelerateManager accelerateManager = AccelerateManager.INSTANCE;
        // requestMutiProxyIp 已在 startAccFromVipOpenDialog 中执行，此处直接读取结果
        int requestRet = accelerateManager.getRequestMutiProxyIpErrno();
        LogHelper.logWarning(LOG_TAG + " requestMutiProxyIp already done in startAccFromVipOpenDialog, reqErrno = " + requestRet);
        if (requestRet != 0) {
            AccStatusManager.INSTANCE.onAccFailed(requestRet, true);
            return;
        }

        AccConfigManager accConfigManager = AccConfigManager.INSTANCE;
        AccConfig accConfig = accConfigManager.getCurrentConfig();
        AccConfig pendingConfig = accConfigManager.getPendingConfig();

        String recommendedCountryLine = AccCountryLineManager.INSTANCE.getRecommendClbKey(appId);
        LogHelper.logWarning(LOG_TAG + "establish appId:" + appId + ", mainConfig.recommendClb:" + accConfig.getRecommendClb()
                + ", recommendClbKey:" + recommendedCountryLine);

        // When no recommended line exists for the app, the country line is chosen by speed test,
        // starting from the config's recommended value.
        if (TextUtils.isEmpty(recommendedCountryLine)) {
            AccCountryLineManager.INSTANCE.optimizeRecommendClbBySpeedTest(appId, accConfig.getRecommendClb());
        }

        // 云控并行预拉取
        cloudConfigLoader = new CloudConfigLoader(
                currentAppInfo, needViceChannel, accConfig);
        // All later cloud results in this method come from this single load.
        cloudConfigLoader.loadAll();
        LogHelper.logWarning(LOG_TAG + "CloudDetailConfigParallelLoader loadAll finished");
        //同步配置VPN
        int mcPrepareRet = prepareMcChannel(accConfig, pendingConfig);
        if (mcPrepareRet != 0) {
            LogHelper.logWarning(LOG_TAG + "mcPrepare failed, mcPrepareRet = " + mcPrepareRet);
            AccStatusManager.INSTANCE.onAccFailed(mcPrepareRet, true);
            // 加速失败
            return;
        }
        // Apps that are not special acceleration need the filter VIP list, and a missing list
        // fails with 81008.
        if (!currentAppInfo.isSpecialAcc()) {
            filterIpList = cloudConfigLoader.getFilterVipList();
            if (filterIpList == null) {//加速列表获取失败
                AccStatusManager.INSTANCE.onAccFailed(81008, true);
                return;
            }
        }
        // 第二跳 - 初始化特殊 VIP
        VipGroup.Result specialVipResult = cloudConfigLoader.getSpecialVipResult();
        int setSpecialVipAndProxyRet = setupSpecialVip(accConfig, specialVipResult);

        if (setSpecialVipAndProxyRet == -1) {
            AccStatusManager.INSTANCE.onAccFailed(81029, true);
            return;
        }

        // 第二跳 - 特殊vip
        VipGroup.Result secondHopResult = cloudConfigLoader.getSecondHopSpecialVipResult();
        // The second-hop list is sent only when the code is 0 and the content is non-empty. Its
        // ";" entry count is stored through setFailCode, so "a;b;c" stores 3; otherwise "" and 0
        // are stored.
        if ((secondHopResult.getCode() == 0)
                && !TextUtils.isEmpty(secondHopResult.getContent())) {
            String secondHopVipList = secondHopResult.getContent();
            int secondHopVipCount = secondHopVipList.split(";").length;
            VpnComm.setSecondHopSpecialVipGroup(secondHopVipList);
            AccStatusManager.INSTANCE.setFailCode(secondHopVipCount);
        } else {
            VpnComm.setSecondHopSpecialVipGroup("");
            AccStatusManager.INSTANCE.setFailCode(0);
        }

        // 路由 - 设置二跳
        if (accConfig.getSecondHopProxyId() == 0 && accelerateManager.isIntlMediaApp(currentAppInfo.appId)) {
            // 云控未配置时, 国际版媒体应用使用用户选择的二跳
            int proxyId = AccCountryLineManager.INSTANCE.getUserSelectMediaSecondHopId(currentAppInfo.appId);
            VpnComm.setSecondHopProxyId(proxyId);
            LogHelper.logNotice("setSecondHopProxyId of intl media appid:" + currentAppInfo.appId + ", id:" + proxyId);
        } else {
            // 云控
            VpnComm.setSecondHopProxyId(accConfig.getSecondHopProxyId());
            LogHelper.logNotice("setSecondHopProxyId from cloud, appid:" + currentAppInfo.appId + ", id:" + accConfig.getSecondHopProxyId());
        }

        // 域名解析结果
        VipGroup.Result resolverResult = cloudConfigLoader.getDnsResolverResult();
        // A resolver failure is fatal only when the config maps domains to IPs and the code is -1;
        // every other case passes the content to native.
        if ((accConfig.hasDomain2Ip() && resolverResult.getCode() == -1)) {
            AccStatusManager.INSTANCE.onAccFailed(81048, true);
            LogHelper.logNotice("setDnsResolver: failed " + resolverResult.getCode());
            return;
        }
        LogHelper.logNotice("setDnsResolver:" + resolverResult.getContent());
        VpnComm.setDnsResolver(resolverResult.getContent());

        // Only -1 is fatal; other non-zero filter codes continue.
        int setDirectIpRet = applyDownloadDomainFilter(accConfig, cloudConfigLoader.getDownloadDomainFilterResult());
        if (setDirectIpRet == -1) {
            AccStatusManager.INSTANCE.onAccFailed(81030, true);
            return;
        }
        if (!checkWebViewParaValid(accConfig.isUseBset())) {
            AccStatusManager.INSTANCE.onAccFailed(81039, true);
            return;
        }
        // 转发游戏服务器测速
        String clbKey = AccCountryLineManager.INSTANCE.getRecommendClbKey(appId);
        String userSelectClbKey = AccCountryLineManager.INSTANCE.getUserSelectClbKey(appId, clbKey);
        SpeedIpPort clbSpeedIpPort = AccCountryLineManager.INSTANCE.getClbSpeedIpPort(appId, userSelectClbKey);
        String speedIp = clbSpeedIpPort != null ? clbSpeedIpPort.getIp() : accConfig.getSpeedIp();
        int speedPort = clbSpeedIpPort != null ? clbSpeedIpPort.getPort() : accConfig.getSpeedPort();
        LogHelper.logWarning(LOG_TAG + "establish speedIp = " + speedIp + " speedPort = " + speedPort);
        // Speed reporting and the game-status check start here, before the tunnel is built.
        startSpeedReport(speedIp, speedPort);

        VpnService.Builder establishVpnBuilder = buildVpnBuilder(specialVipResult.getContent(), secondHopResult.getContent());
        if (establishVpnBuilder == null) {
            // The failure code depends on whether a package name was available for filtering.
            AccStatusManager.INSTANCE.onAccFailed(TextUtils.isEmpty(filteredPkgName) ? 81031 : 81027, true);
            return;
        }

        // VpnService.Builder.establish returns null when the service is not prepared or has been
        // revoked, which leads to code 81025.
        ParcelFileDescriptor vpnInt = establishVpnBuilder.establish();
        vpnInterface = vpnInt;
        if (vpnInterface == null) {
            AccStatusManager.INSTANCE.onAccFailed(81025, true);
            return;
        }
        int fd = vpnInterface.getFd();
        LogHelper.logWarning(LOG_TAG + "the socket fd is: " + fd);
        startVpnCapture(fd, speedIp, speedPort);

        // The network listener is added only after a capture attempt, so failed setups never
        // register it.
        NetworkChangeObserver.INSTANCE.addListener(networkChangeListener);
    }

    /**
     * Builds the JSON verification payload for mcPrepare from the app version, the flags from
     * getVpnFlags, the user's open id ("" when missing), game zone 1 and the UI acceleration mode.
     */
    private String buildVpnVerifyPara() {
        int flag = getVpnFlags();
        AppInfoPayload.Builder builder = new AppInfoPayload.Builder()
                .setAppVersion(MnaContext.INSTANCE.getVersionCode())
                .setFlag(flag);
        MnaUser mnaUser = MnaUser.instance;
        String userOpenId = (mnaUser.getUserInfo() != null) && !TextUtils.isEmpty(mnaUser.getUserInfo().getOpenId())
                ? mnaUser.getUserInfo().getOpenId() : "";
        return builder
                .setOpenId(userOpenId)
                .setGameZone(1)
                .setAccType(AccModeSwitcher.getUiAccMode())
                .build()
                .toJson();
    }

    /**
     * Bit 1 is set when acceleration did not start from the app, and bit 4 when the app info
     * isNew; both together give 5.
     */
    private int getVpnFlags() {
        AccStatusManager accStatusManager = AccStatusManager.INSTANCE;
        int flag = 0;
        if (!accStatusManager.getAccFromApp()) {
            flag |= 1;
        }

        if (currentAppInfo.isNew) { // 免费体验
            flag |= 4;
        }

        return flag;
    }

    /**
     * Only special-acceleration apps use the cloud filter. They fail with -1 when the config is
     * null or proxyIndex is not 0, otherwise push the direct addresses (or "" when the code is
     * non-zero or the content is empty), set the train-domain config, and return the filter code.
     * All other apps clear direct addresses, use the default train-domain values, and return 0.
     */
    private int applyDownloadDomainFilter(AccConfig config, DownloadDomainFilterHelper.FilterResult filterResult) {

        if ((currentAppInfo != null) && currentAppInfo.isSpecialAcc()) {
            LogHelper.logDebug(LOG_TAG + "applyDownloadDomainFilter 海外整包转");
            if (config == null || config.proxyIndex != 0) {
                LogHelper.logDebug(LOG_TAG + "applyDownloadDomainFilter failed");
                return -1;
            }

            if ((filterResult.getCode() == 0) && !TextUtils.isEmpty(filterResult.getContent())) {
                VpnComm.setDirectAddresses(filterResult.getContent());
                AccStatusManager accStatusManager = AccStatusManager.INSTANCE;
                accStatusManager.setRouteCidr(filterResult.getContent());
            } else {
                VpnComm.setDirectAddresses("");
            }

            // Train-domain config is read as "_"-separated parts: "1_512_4096_300" gives (true,
            // 512, 4096, 300), and "0" gives (false, 1024, 2048, 600) because missing parts take
            // their defaults.
            VpnComm.setTrainDomainConfig(
                    NumberParser.parseInt(NumberParser.getOrDefault(config.getTrainDomain().split("_"), 0, "0")) == 1,
                    NumberParser.parseInt(NumberParser.getOrDefault(config.getTrainDomain().split("_"), 1, "1024")),
                    NumberParser.parseInt(NumberParser.getOrDefault(config.getTrainDomain().split("_"), 2, "2048")),
                    NumberParser.parseInt(NumberParser.getOrDefault(config.getTrainDomain().split("_"), 3, "600")));

            return filterResult.getCode();
        }
        LogHelper.logDebug(LOG_TAG + "applyDownloadDomainFilter 非海外整包转");

        VpnComm.setDirectAddresses("");
        VpnComm.setTrainDomainConfig(false, 1024, 2048, 600);
        return 0;
    }
    /**
     * Returns true unless the app is special acceleration and has a non-empty categoryName; in
     * that case the loader decides, and a missing loader gives false.
     */
    private boolean checkWebViewParaValid(boolean isUseBset) {
        if (!currentAppInfo.isSpecialAcc()) {
            LogHelper.logDebug(LOG_TAG + "applyWebViewParaValid not packageFilter");
            return true;
        }

        if (TextUtils.isEmpty(currentAppInfo.categoryName)) {
            LogHelper.logDebug(LOG_TAG + "applyWebViewParaValid webViewUrl isEmpty");
            return true;
        }

        boolean result = (cloudConfigLoader != null) ? cloudConfigLoader.isWebViewParaValid() : false;
        LogHelper.logDebug(LOG_TAG + "applyWebViewParaValid result:" + result);
        return result;
    }

    /**
     * Any stored value other than 1 removes the foreground state and its notification. "0" removes
     * it, while a non-numeric value parses to the default 1 and keeps it.
     */
    private void updateForegroundNotification() {
        if (NumberParser.parseIntOrDefault(KeyValueStore.getString("notificationSetOngoing", "1"), 1) != 1) {
            stopForeground(true);
        }
    }


    /**
     * Status 2 is sent at the start of stopVpn, before any resource is released.
     */
    private void notifyAccStopped() {
        AccStatusManager.INSTANCE.onAccStatus(new AccStatus(2, null));
    }

    private void unregisterVipListener() {
        VipManager.INSTANCE.removeVipInvalidOrExpiredListener(vipListener);
    }

    /**
     * The callback ignores sessions that are not accelerating or whose app info isNew. Otherwise
     * it runs two independent checks that can both apply. Without the eSportMode privilege, UI
     * mode 1 is switched to 2, and native is hot-switched only if the final mode is 1. Video
     * acceleration without the videoSpeed privilege stops acceleration entirely.
     */
    private void registerVipListener() {
        vipListener = new VipManager.VipInvalidOrExpiredListener() {
            @Override
            public void onVipInvalidOrExpired() {
                LogHelper.logWarning("onVipInvalidOrExpired");
                boolean isNative = AccState.INSTANCE.isAccelerating();
                if (!isNative) {
                    LogHelper.logWarning("onVipInvalidOrExpired not acc");
                    return;
                }

                if (currentAppInfo.isNew) {
                    LogHelper.logWarning("onVipInvalidOrExpired isAccFree");
                    return;
                }

                AccStatusManager accStatusManager = AccStatusManager.INSTANCE;
                if (accStatusManager.getAccFromApp() && AccModeSwitcher.getUiAccMode() == 1
                        && !PrivilegeManager.INSTANCE.canAccByPrivilege(MnaUser.instance.getUserInfo(), "eSportMode")) {
                    // 电竞模式下，vip过期或失效, 切换到模式2
                    LogHelper.logWarning("onVipInvalidOrExpired ui dual mode");
                    AccModeSwitcher.setUiAccMode(2);
                    AccStatusViewModel.instance.getSwitch2FlowSavingMode().postValue(true);
                    AccelerateManager accelerateManager = AccelerateManager.INSTANCE;
                    if (accelerateManager.getCurrentFinalAccMode() == 1) {
                        // This local shadows the field, so the session's accType field keeps its
                        // old value.
                        int accType = AccModeSwitcher.resolveAccMode(2);
                        accelerateManager.hotSwitchMode(accType);
                        VpnComm.setAccMode(accType);
                    }
                }

                if (accStatusManager.getAccFromApp() && AccelerateManager.INSTANCE.isVideoAcc()
                        && !PrivilegeManager.INSTANCE.hasPrivilege("videoSpeed")) {

                    LogHelper.logWarning("onVipInvalidOrExpired video acc");
                    AccelerateManager.INSTANCE.stopAcc(MnaContext.INSTANCE.getAppContext(), null, "video acc vip expired");
                    return;
                }
            }
        };
        VipManager.INSTANCE.addVipInvalidOrExpiredListener(vipListener);
    }
    /**
     * Synchronized on the same monitor that the game-status worker holds while creating the
     * checker, so a stop can never slip in between creating and starting it.
     */
    private synchronized void stopGameStatusCheck() {
        if (gameStatusChecker != null) {
            gameStatusChecker.stop();
            gameStatusChecker = null;
        }
    }

    private void stopFlowReport() {
        if (flowReporter != null) {
            flowReporter.stop(currentAppInfo);
            flowReporter = null;
        }
    }
    /**
     * stopVpn calls this on the caller's thread and again on the VPN thread. Because the reporter
     * and checker are nulled after stopping, the second call skips the work already done.
     */
    private void releaseSessionResources() {
        stopFlowReport();
        stopGameStatusCheck();
        unregisterVipListener();
        AccStatusManager.INSTANCE.setAccPaused(true);
        NetworkChangeObserver.INSTANCE.removeListener(networkChangeListener);
        // 结束测速
        AccSpeedTestDelayRepository.INSTANCE.stopSpeedTest();
        // 停止IP列表测速
        AccIpListSpeedTestManager.INSTANCE.stop();
        // 停止游戏服务器延时测试
        GameServerPingManager.INSTANCE.stop();
    }

    /**
     * Close errors are logged and swallowed so teardown continues, and the field is cleared only
     * after a successful close.
     */
    private void closeVpnInterface() {
        try {
            LogHelper.logWarning(LOG_TAG + "closeVpnInterface mInterface:" + vpnInterface + ",isStop:" + isStop);
            if (vpnInterface != null) {
                vpnInterface.close();
                vpnInterface = null;
            }
        } catch (Exception e) {
            LogHelper.logWarning(LOG_TAG + "closeVpnInterface mInterface.close():" + e.getMessage());
        }
    }

    /**
     * Cancels the foreground id 1001 and then every other notification from this app, then drops
     * the manager so later calls do nothing.
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(1001);
            notificationManager.cancelAll();
            notificationManager = null;
        }
    }

    /**
     * Each start resets isStop and enters the foreground before reading the intent: with the
     * flow-display view when "vpnFlowDisplay" is positive, otherwise with a plain notification,
     * passing type 2 on API 33 and above. A missing intent or app info fails with 81020 or 81009,
     * stops and returns START_NOT_STICKY. Otherwise it returns START_REDELIVER_INTENT, so the
     * system redelivers the last intent if the service is restarted.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogHelper.logDebug(LOG_TAG + "Starting vpn service... CapCapture onStartCommand");

        isStop = false;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationHelper = new AccNotificationHelper();
        if (KeyValueStore.getInt("vpnFlowDisplay", 0) > 0) {
            notificationHelper.initNotificationViews(this, this.getPackageName(), appId);
            startForegroundNotification();
        } else {
            if (Build.VERSION.SDK_INT < 33) {
                startForeground(1001, notificationHelper.buildNotification(this, this.getPackageName(), appId));
            } else {
                startForeground(1001, notificationHelper.buildNotification(this, this.getPackageName(), appId), 2);
            }
            updateForegroundNotification();
        }

        if (intent != null) {
            currentAppInfo = (AccAppInfo) intent.getSerializableExtra("currentAccAppInfo");
            if (currentAppInfo == null) {
                AccStatusManager.INSTANCE.onAccFailed(81009, true);
                stopVpn();
                return START_NOT_STICKY;
            }
            // The filter package comes from the versionName field, and only a non-empty value
            // replaces the current one.
            String pkgName = currentAppInfo.versionName;
            if (pkgName != null && pkgName.length() > 0) {
                filteredPkgName = pkgName;
                LogHelper.logWarning(LOG_TAG + "FilteredPkgName:" + filteredPkgName);
            }


            appId = currentAppInfo.appId;
            gameIp = currentAppInfo.extraInfo;
            ipListVersion = currentAppInfo.supportLevel;
            ipListUrl = currentAppInfo.accelerateProtocol;
            ipListMd5 = currentAppInfo.gameCategory;
            countryList = currentAppInfo.channelName;

            // A missing "accType" extra defaults to 2, and the vice-channel need is derived from
            // it before setup reads it.
            accType = intent.getIntExtra("accType", 2);
            needViceChannel = AccModeSwitcher.isNeedViceChannel(accType);

            // initialize global params
            sessionTag = "0";
            directPorts = "";
            // The error history is loaded from "KEY_QUERY_CONTENT" only on official builds and
            // cleared otherwise.
            AccReporter.errorHistory = MnaContext.INSTANCE.isOfficial() ? KeyValueStore.getString("KEY_QUERY_CONTENT", "") : "";

            LogHelper.logWarning(LOG_TAG + "mAppId:" + appId
                    + ",mGameIp:" + gameIp + ",mIpListVer:" + ipListVersion
                    + ",mIpListUrl:" + ipListUrl + ",mIpListMd5:" + ipListMd5 + ",mIsNeedRequestViceChannel:"
                    + needViceChannel + ",mAccType:" + accType + ",countryList:" + countryList);

            stopVpnReceiver = new StopVPNReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(getPackageName() + ".STOPVPN");

            // API 33 and above require an explicit export flag, and the receiver is registered as
            // not exported.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(stopVpnReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(stopVpnReceiver, filter);
            }

            // Setup continues on the VPN thread, and onStartCommand returns without waiting for
            // it.
            establishInBackground(getApplicationContext());


            LogHelper.logDebug(LOG_TAG + "onStartCommand END");

        } else { // intent为空
            AccStatusManager.INSTANCE.onAccFailed(81020, true);
            stopVpn();
            return START_NOT_STICKY;
        }


        return START_REDELIVER_INTENT;
    }

    /**
     * Safe to call more than once per start, because isStop makes later calls return immediately.
     * unregisterReceiver may throw if the receiver was never registered, for example after an
     * early failure in onStartCommand; the catch logs it, and the finally block still performs the
     * full teardown.
     */
    public void stopVpn() {
        LogHelper.logWarning(LOG_TAG + "start to close now... isStop:" + isStop);
        if (isStop) {
            return;
        }
        isStop = true;

        try {
            notifyAccStopped();
            unregisterReceiver(stopVpnReceiver);
        } catch (Exception e) {
            LogHelper.logInfo(LOG_TAG + "closeAndRelease unregisterReceiver:" + e.getMessage());
        } finally {
            AccStatusManager.INSTANCE.stopProgressTimer();
            cancelNotification();
            releaseSessionResources();

            closeVpnInterface();
            stopSelf();
            LogHelper.logWarning(LOG_TAG + "closed. ");

            // The VPN thread repeats the release and close, then ends the traffic recorder, stops
            // native capture and releases the multi-channel resources, which happen only on this
            // thread.
            VpnThreadScheduler.execInVpn(new Runnable() {
                @Override
                public void run() {
                    releaseSessionResources();
                    closeVpnInterface();

                    VpnComm.endTrafficRecorder();
                    VpnComm.stopCapture();
                    AccelerateManager.INSTANCE.releaseMCWithStopAcc();
                    LogHelper.logWarning(LOG_TAG + "closeAndRelease releaseMC");
                }
            });
        }
    }
}
