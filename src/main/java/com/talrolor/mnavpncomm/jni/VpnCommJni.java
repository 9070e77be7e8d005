/*
 * Declares the Java side of a set of native libraries: every member is a static native method with
 * no Java body, so each call goes straight into native code. The class has no fields, so any state
 * these calls read or change is kept on the native side and shared by all callers in the process.
 * The libraries are loaded once by the static initializer, which runs on first use of the class
 * and so before any of these methods can run. Arguments are handed over as given, with no checks
 * in Java. Java enforces no order between any of these calls.
 */
package com.talrolor.mnavpncomm.jni;

public class VpnCommJni {
    static {
        // c++_shared is loaded in its own try, so that if it cannot be loaded the loads below are
        // still attempted.
        try {
            System.loadLibrary("c++_shared");
        } catch (Throwable throwable) {
            // Load errors are only printed. The class still initializes, and a later call to a
            // method whose library did not load fails with UnsatisfiedLinkError.
            throwable.printStackTrace();
        }
        // These four load in order inside one try, so one failure skips the rest of this block.
        // For example, a failure on foundrycomm leaves netcomm and vpncomm unloaded.
        try {
            System.loadLibrary("logcomm");
            System.loadLibrary("foundrycomm");
            System.loadLibrary("netcomm");
            System.loadLibrary("vpncomm");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Each native method is bound to its implementation by package, class, method name and
     * parameter types. Renaming, moving or retyping any declaration here breaks that link at the
     * first call, not at compile time.
     */
    public native static void prepare(String clientKey, boolean pcksDetailLog, boolean pcksDistribution);

    /**
     * Teardown is declared as two separate calls: this one takes the stop and timeout options, and
     * doDestroyConnections returns an int. Nothing in Java ties the two together.
     */
    public native static void willDestroyConnections(boolean stopVpn, int notifyServerIfdoNotificationTimeout, boolean bluetoothShutdown);

    public native static int doDestroyConnections();

    public native static void clearData();

    public native static void setAccMode(int accMode);

    public native static int getAccMode();

    public native static void postBluetoothInThread(int calculateSpeed);

    public native static void startCapture(int uid);

    public native static void stopCapture();

    public native static void setDnsResolver(String dns);

    public native static int getSpecialVipGroupCount();

    public native static boolean getUseBset();

    public native static void setUseBset(boolean useBset);

    public native static int getSecondHopSpecialSourceGroupCount();

    public native static int getSecondHopSpecialVipGroupCount();

    public native static void setUseIntelliFlowSaving(boolean useIntelliFlowSaving);

    public native static String getSpeedIp();

    public native static String getNetInterfaceInfo();

    public native static void setForwardDnsServer(String value);

    public native static void setDirectDnsServer(String value);

    public native static String getGameVip();

    /**
     * The group map travels as one String. Its format is decided by the native side, since nothing
     * parses or checks it here.
     */
    public native static int setSpecialProxyGroup(String proxyGroupMap);

    public native static String getReportString();

    public native static int sendBackTransportToHeartbeatSender(int type, int code, int value, String bodyStr);

    public native static void setSecondHopProxyId(int proxyId);

    public native static void setSecondHopSpecialSourceGroup(String value);

    public native static void setSecondHopSpecialVipGroup(String value);

    public native static void setForwardUdp2Proxy(boolean enable);

    public native static void setSpecialVipGroup(String value);

    public native static void setSpeedIp(String domain, int speedPort);

    public native static void setSpecialSpeedPort(int port);

    public native static int updateOneProxyIp(String domain, int isTestingServer, int debugTunnelId, boolean isIpv6);

    public native static void setChangeClientkeyConfig(String condition);

    public native static void updateBluetoothFd(int fd);

    public native static void updateMutiSetId(int id);

    public native static void setForwardDualAlternatingEnable(boolean enable);

    /**
     * Ports and addresses in these setters are single Strings and are not validated in Java, so a
     * malformed value reaches native code as is.
     */
    public native static void setForwardPorts(String port);

    public native static void setMainTunnelEnable(boolean enable);

    public native static void setAuxTunnelEnable(boolean enable);

    public native static void setMainTunnelWork(boolean destroying);

    public native static void setForwardAddresses(String ip);

    public native static void setDirectPorts(String port);

    public native static void setDirectAddresses(String ip);

    public native static void setBlockAddresses(String ip);

    public native static int setReportBriefConnectionRecord(boolean enable, String host);

    public native static int setBsetEncAddresses(String ip, String hostKey);

    public native static void setBlockPorts(String port);

    public native static void setPcksConfig(int pcksForward, int pcksForwardSplitCount);

    public native static void setDoubleSendConfig(int pcksForwardDoubleSend, int pcksForwardDoubleSendTimes);

    public native static void setLruTimeOutValue(int lruTimeOutValue);

    public native static void setIsReportDnsDomain(boolean isReportDnsDomain);

    public native static void setIsReportHttpHostDomain(boolean isReportHttpHostDomain);

    public native static void setIsReportHttpsTlsDomain(boolean isReportHttpsTlsDomain);

    public native static void setDebugLog(boolean isOpen);

    public native static void setDetailLogSwitch(boolean isOpen);

    public native static void setRegularlyRefresh(boolean regularlyRefresh);

    public native static void setVpnStatusCheckEnable(boolean enable);

    /**
     * nPvpPort is a String here while iPvpPort is an int, so callers holding both ports as numbers
     * must convert the first.
     */
    public native static int startDoubleNeg(int proxyId, String nPvpPort, int iPvpPort, String ip, boolean supportIpv6, int version);

    public native static void startTrafficRecorder(boolean single);

    public native static int startPcapDump(String uid, int udpReportPort);

    public native static int stopPcapDump();

    /**
     * Fourteen positional arguments, ten of them int. The compiler catches no swap between two int
     * slots such as udpReportPort and udpReportPort2, so check each argument against its position.
     */
    public native static void startUdpSendLoop(int udpReportPort, int mutiSetId, String proxyIpStr, int proxyId, String nPvpIp, int nPvpPort, int iPvpAddress, int iPvpPort, int udpReportPort2, boolean isPacksLoss, int id, boolean useTNfx, int useBackupTunnel, int isXConnect);

    /**
     * useBackupTunnel is a boolean here but an int in startUdpSendLoop, so the same setting must
     * be converted between the two calls.
     */
    public native static void startUdpRecvLoop(int mutiSetId, boolean useTNfx, boolean supportIpv6, boolean useBackupTunnel, int useKailaExternal, boolean isLLabUser);

    public native static void setUdpLoopStop(boolean stop);

    /**
     * The four arrays go to native code as given, with no null or length checks in Java. lr_switch
     * is passed as a float like the two rates.
     */
    public native static void setLrModeParameters(float[] startPvpIp, float[] startPvpPort, float[] endPvpIp, float[] endPvpPort, float nRate, float iRate, float lr_switch);

    public native static int refreshDirectSocket();

    public native static int refreshForwardClientKey();

    public native static int refreshForwardUdpSocket();

    public native static int rebindForwardUdpSocket();

    public native static int mcPrepare(int srcPort, int dstPort, String dstIp, int pcksForwardSplitCount, String dstForwardString, int pcksForwardDoubleSend, int pcksForwardDoubleSendTimes, String ipsStr);

    public native static int mcUpdateProxyIp(String dstIp, int dstPort, String dstForwardString, int pcksForwardSplitCount, int pcksForwardDoubleSend);

    public native static int mcAlert(String dstIp, int dstPort, int pcksForwardDoubleSend, String ipsStr);

    public native static int getMcForwardDelay(int srcPort, int dstPort, int dstIp, int pcksForwardSplitCount, int pcksForwardSplitCountIpv6, int dstForwardString, int pcksForwardDoubleSend, int pcksForwardDoubleSendTimes, String ipsStr);

    /**
     * Fifteen positional parameters mixing int and String, with runs of adjacent int slots.
     * Ordering mistakes within a run compile without error.
     */
    public native static int getMcForwardDelayOnProxy(int srcPort, int dstPort, int dstIp, int dstPort2, int pcksForwardSplitCountIpv6, int dstForwardString, int pcksForwardDoubleSend, int pcksForwardDoubleSendTimes, String ipsStr, String proxyServerIpToReplaceWithDomainStr, int proxyServerPortToReplaceWithDomain, String proxyServerDomainToReplaceWithIpStr, int isWifi, int srcPort2, int dstPort3);

    public native static int startPvp();

    public native static int endPvp();

    public native static int endPvpWithKartinRate(float kartinRate);

    public native static long getFlowStat(int rsTotalConsumption, int vpnSendSum);

    public native static long getFlowStatPerSecond(int rsSecondConsumption, int vpnSendSumPerSecond);

    public native static long getFlowStatPerPvp(int rsVpnSendSumPacks, int vpnSendSumPacks);

    /**
     * tPvpTime is an int while rtt and ping are Strings, so numeric round-trip values must be
     * formatted before the call.
     */
    public native static String getTrafficRecorderInfo(String ip, int port, int tPvpTime, String calledId, String rtt, String ping);

    public native static void endTrafficRecorder();

    public native static void setSendErrorConfig(String cong);

    public native static boolean getMainTunnelEnable();

    public native static boolean getAuxTunnelEnable();

    public native static int lrCalculate(int dstForwardString);

    public native static String getBlockPorts();

    /**
     * Both bind calls take a raw int file descriptor. Nothing here opens, owns or closes it.
     */
    public native static int bindFdToInterfaceName(int fd, String name);

    public native static int bindFdToIp(int fd, String name);

    public native static void setSmartTrafficSwitcherConfig(String config);

    public native static String getPrivateDnsConfig();

    public native static String runPrivateDns(String status, String key, int sec);

    public native static int getPrivateDnsEnabled();

    public native static void setPrivateDnsConfig(int pcksForwardSplitCount, String dstForwardString);

    public native static void setDirectVarConfig(String cong);

    public native static void setTrainDomainConfig(boolean single, int domainHttpsUdpTrain, int domainHttpsUdpTrainInterval, int domainHttpsUdpTrainSize);

    public native static void setDownloadRedirectConfig(String status, String ip, String bsetDecAddresses);

    public native static void setTruelyAccelerate(boolean enable);

    public native static String getDnsResolver();

    public native static String getForwardDnsServer();
    public native static String getForwardAddresses();

    public native static String getForwardPorts();

    public native static String getDirectDnsServer();
    public native static String getDirectAddresses();
    public native static String getDirectPorts();

    public native static String getBlockAddresses();

    public native static String getPcapDumpFilePath();

    public native static String getBsetDecAddresses();

    public native static String getVpnClientKey();

    /**
     * Delay lists are Strings and thresholds are ints. None of them is range-checked in Java.
     */
    public native static void setDirectTcpDualAccConfig(int tcpDualAccTraffic, int tcpDualDelayThreshold, int ddaInterval, String proxyDelayStr, String directDelayStr, String extraConfig);

    public native static void setDirectDnsDualAccConfig(int dddsDuration, int dddsEnable, int dddsCache, String domainCache, String domainValid);

    public native static void setOneTunnelDoubleSend(boolean enable);

    /**
     * useIntelliFlowSaving is a String here, unlike the boolean taken by setUseIntelliFlowSaving,
     * so the two are not interchangeable.
     */
    public native static void setIntelliFlowSavingConfig(int iFSInterval, boolean main, String useIntelliFlowSaving, String intelliFlowSavingThreshold,  String intelliFlowSavingDelayLimit);

    public native static String getIntelliFlowSavingInfo();

    /**
     * No range check happens in Java, so a lossPercent of 150 reaches native code unchanged. The
     * boolean result comes back from the native side.
     */
    public native static boolean setNetworkThrottleParams(boolean enabled, int delayMs, int jitterMs, int lossPercent, int rateKbps, float delayDist, int lossBurst);

    public native static boolean isNetworkThrottleEnabled();

    public native static boolean setNetworkThrottleConfig(boolean enabled, String ports);

    public native static String getNetworkThrottleConfig();

    public native static boolean isIntelliFlowSavingTakeEffect();

    public native static boolean isIntelliFlowSavingPermanentSwitchToAux();

    public native static void setDropDnsType(String domain, int dropThreshold);

    public native static String getMutiSetIdAndProxyIp();

    public native static String getMutiSetIdAndProxyIpWithTarget(String domain, int pcksForwardSplitCount);

    public native static int getSecondHopProxyId();

    public native static int getSecondHopProxyIdWithTarget(String domain, int pcksForwardSplitCount);

    public native static int getSecondHopProxyIdWithSource(String domain, int pcksForwardSplitCount);

    public native static String getSecondHopSpecialSourceGroup();

    public native static String getSecondHopSpecialVipGroup();

    public native static String getDropDnsType();

    public native static String getMainSendPvpPcksDist();

    public native static void gameGoFront();

    public native static void gameGoBack();

    public native static String getMainRecvPvpPcksDist();

    public native static String getAuxSendPvpPcksDist();

    public native static String getAuxRecvPvpPcksDist();

    public native static int getBluetoothThreadStatus();

    public native static void stopBluetooth();

    public native static void setBluetoothConfig(int lrBluetoothEnabled);

    /**
     * The port list is one String, like the other port setters, and getNetworkLogPorts returns
     * whatever String the native side gives back.
     */
    public native static void setNetworkLogPorts(String ports);

    public native static String getNetworkLogPorts();



}
