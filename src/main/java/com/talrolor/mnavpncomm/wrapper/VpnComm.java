/*
 * Bridges Java and a native VPN library through static methods only. Two volatile handler fields,
 * set by the app, receive the calls the native side makes into the N2j methods. Each N2j method
 * reads its field once into a local and forwards to it, or drops the message or returns -1 when
 * none is set. Every method below the java -> native marker only forwards its arguments in order
 * to the same-named VpnCommJni method and returns that result unchanged. Handlers should be set
 * before native work starts, because a callback that arrives earlier is lost or answered with -1.
 */
package com.talrolor.mnavpncomm.wrapper;

import com.talrolor.mnavpncomm.jni.VpnCommJni;

/**
 * Static pass-throughs to VpnCommJni, plus the two handlers that the native side reports to
 * through JavaApi (the *N2j methods).
 */
public class VpnComm {

    /**
     * Volatile, so a handler stored by setVpnCommHandler on one thread is seen by whichever thread
     * later enters an N2j method, without locking. Null means no handler, and the N2j methods then
     * take their fallback.
     */
    private static volatile VpnCommHandler vpnCommHandler;

    /**
     * Serves only addBlockingRecvQueueN2j and addSendPkgN2j, so it is set apart from
     * vpnCommHandler; with just vpnCommHandler set, both of those return -1.
     */
    private static volatile UdpSpeedHandler udpSpeedHandler;

    /**
     * Replaces any earlier handler. Passing null detaches it, after which onMessageN2j drops
     * messages and the fd callbacks return -1.
     */
    public static void setVpnCommHandler(VpnCommHandler handler) {
        vpnCommHandler = handler;
    }

    /**
     * Follows the same replace-or-detach rule as setVpnCommHandler, for the two UDP speed
     * callbacks.
     */
    public static void setUdpSpeedHandler(UdpSpeedHandler handler) {
        udpSpeedHandler = handler;
    }

    // ---- native -> java ----

    public static void onMessageN2j(int type, String bodyStr) {
        // Copying the volatile field into a local means the null check and the call see the same
        // object, so a concurrent set to null between them cannot cause a NullPointerException.
        VpnCommHandler handler = vpnCommHandler;
        if (handler != null) {
            // With no handler, the type and body are discarded rather than queued, so they are not
            // delivered later once a handler is set.
            handler.onMessage(type, bodyStr);
        }
    }

    public static int protectFdFromVpnN2j(int fd) {
        VpnCommHandler handler = vpnCommHandler;
        // The native caller gets the handler's own result, or -1 when none is set, and cannot tell
        // those two apart if the handler itself answers -1.
        return handler != null ? handler.protectFdFromVpn(fd) : -1;
    }

    public static int bindFdToMobileN2j(int fd) {
        VpnCommHandler handler = vpnCommHandler;
        // Uses the same snapshot-then-forward pattern as protectFdFromVpnN2j, returning -1 when no
        // handler is set.
        return handler != null ? handler.bindFdToMobile(fd) : -1;
    }

    public static int unbindFdN2j(int fd) {
        VpnCommHandler handler = vpnCommHandler;
        return handler != null ? handler.unbindFd(fd) : -1;
    }

    /**
     * receivedCnt is a long while the three ids are ints; all four pass through unchanged to the
     * handler.
     */
    public static int addBlockingRecvQueueN2j(int sendId, int packageId, int targetId, long receivedCnt) {
        UdpSpeedHandler handler = udpSpeedHandler;
        return handler != null ? handler.addBlockingRecvQueue(sendId, packageId, targetId, receivedCnt) : -1;
    }

    /**
     * targetIP arrives as an int here, not as a String as in setSpeedIp, and is forwarded in that
     * form.
     */
    public static int addSendPkgN2j(int targetIP, int targetPort, long packageCnt) {
        UdpSpeedHandler handler = udpSpeedHandler;
        return handler != null ? handler.addSendPkg(targetIP, targetPort, packageCnt) : -1;
    }

    // ---- java -> native ----

    public static void prepare(String clientKey, boolean pcksDetailLog, boolean pcksDistribution) {
        // Hands the client key and the two pcks flags to native code in this order; this wrapper
        // keeps no copy of them.
        VpnCommJni.prepare(clientKey, pcksDetailLog, pcksDistribution);
    }

    /**
     * The native int result comes back unchanged; this wrapper adds no check or meaning to it.
     */
    public static int doDestroyConnections() {
        return VpnCommJni.doDestroyConnections();
    }

    public static void clearData() {
        VpnCommJni.clearData();
    }

    public static void setAccMode(int accMode) {
        VpnCommJni.setAccMode(accMode);
    }

    public static void startCapture(int fd) {
        VpnCommJni.startCapture(fd);
    }

    public static void stopCapture() {
        VpnCommJni.stopCapture();
    }

    public static void setDnsResolver(String dns) {
        VpnCommJni.setDnsResolver(dns);
    }

    public static void setUseBset(boolean useBset) {
        VpnCommJni.setUseBset(useBset);
    }

    public static void setDirectDnsServer(String value) {
        VpnCommJni.setDirectDnsServer(value);
    }

    public static int setSpecialProxyGroup(String proxyGroupMap) {
        return VpnCommJni.setSpecialProxyGroup(proxyGroupMap);
    }

    public static void setSecondHopProxyId(int proxyId) {
        VpnCommJni.setSecondHopProxyId(proxyId);
    }

    public static void setSecondHopSpecialVipGroup(String value) {
        VpnCommJni.setSecondHopSpecialVipGroup(value);
    }

    public static void setSpecialVipGroup(String value) {
        VpnCommJni.setSpecialVipGroup(value);
    }

    public static void setSpeedIp(String speedIp, int speedPort) {
        VpnCommJni.setSpeedIp(speedIp, speedPort);
    }

    public static void setSpecialSpeedPort(int port) {
        VpnCommJni.setSpecialSpeedPort(port);
    }

    public static void setChangeClientkeyConfig(String condition) {
        VpnCommJni.setChangeClientkeyConfig(condition);
    }

    public static void setForwardDualAlternatingEnable(boolean enable) {
        VpnCommJni.setForwardDualAlternatingEnable(enable);
    }

    public static void setMainTunnelEnable(boolean enable) {
        VpnCommJni.setMainTunnelEnable(enable);
    }

    public static void setMainTunnelWork(boolean working) {
        VpnCommJni.setMainTunnelWork(working);
    }

    public static void setForwardAddresses(String ip) {
        VpnCommJni.setForwardAddresses(ip);
    }

    public static void setDirectPorts(String port) {
        VpnCommJni.setDirectPorts(port);
    }

    public static void setDirectAddresses(String ip) {
        VpnCommJni.setDirectAddresses(ip);
    }

    public static void setBlockAddresses(String ip) {
        VpnCommJni.setBlockAddresses(ip);
    }

    public static int setReportBriefConnectionRecord(boolean enable, String host) {
        return VpnCommJni.setReportBriefConnectionRecord(enable, host);
    }

    public static int setBsetEncAddresses(String encAddresses, String decMd5) {
        return VpnCommJni.setBsetEncAddresses(encAddresses, decMd5);
    }

    public static void setPcksConfig(int pcksPrimary, int pcksSecondary) {
        VpnCommJni.setPcksConfig(pcksPrimary, pcksSecondary);
    }

    public static void setDoubleSendConfig(int doubleSend, int doubleSendTimes) {
        VpnCommJni.setDoubleSendConfig(doubleSend, doubleSendTimes);
    }

    public static void setIsReportDnsDomain(boolean isReportDnsDomain) {
        VpnCommJni.setIsReportDnsDomain(isReportDnsDomain);
    }

    public static void setIsReportHttpsTlsDomain(boolean isReportHttpsTlsDomain) {
        VpnCommJni.setIsReportHttpsTlsDomain(isReportHttpsTlsDomain);
    }

    public static void setDetailLogSwitch(boolean isOpen) {
        VpnCommJni.setDetailLogSwitch(isOpen);
    }

    public static void setRegularlyRefresh(boolean regularlyRefresh) {
        VpnCommJni.setRegularlyRefresh(regularlyRefresh);
    }

    public static void setVpnStatusCheckEnable(boolean enable) {
        VpnCommJni.setVpnStatusCheckEnable(enable);
    }

    public static void startTrafficRecorder(boolean single) {
        VpnCommJni.startTrafficRecorder(single);
    }

    public static void endTrafficRecorder() {
        VpnCommJni.endTrafficRecorder();
    }

    /**
     * The six query arguments reach native code in declared order. Offset and limit are not
     * range-checked here, and the String result is returned exactly as native code gives it.
     */
    public static String getTrafficRecorderInfo(String groupBy, int offset, int limit, String orderBy,
                                                String order, String filter) {
        return VpnCommJni.getTrafficRecorderInfo(groupBy, offset, limit, orderBy, order, filter);
    }

    public static void startUdpSendLoop(int mainFd, int mobileFd, String speedIp, int speedPort,
                                        String mobileSpeedIp, int mobileSpeedPort, int sendInterval,
                                        int sendLen, int recvLen, boolean isDoubleSendMode, int timeoutMills,
                                        boolean isUsePackageFilter, int clientKey, int mobileClientKey) {
        // Fourteen arguments are forwarded by position, and many share a type (speedPort,
        // mobileSpeedPort, sendInterval, sendLen and recvLen are all int). Swapping two of them at
        // a call site still compiles and only shows at run time.
        VpnCommJni.startUdpSendLoop(mainFd, mobileFd, speedIp, speedPort, mobileSpeedIp, mobileSpeedPort,
                sendInterval, sendLen, recvLen, isDoubleSendMode, timeoutMills, isUsePackageFilter,
                clientKey, mobileClientKey);
    }

    public static void startUdpRecvLoop(int fd, boolean hasMobile, boolean isMobile, boolean isDoubleSendMode,
                                        int timeoutMills, boolean isUsePackageFilter) {
        // hasMobile, isMobile, isDoubleSendMode and isUsePackageFilter are all boolean, so their
        // order at a call site must match this signature by position.
        VpnCommJni.startUdpRecvLoop(fd, hasMobile, isMobile, isDoubleSendMode, timeoutMills, isUsePackageFilter);
    }

    public static void setUdpLoopStop(boolean stop) {
        VpnCommJni.setUdpLoopStop(stop);
    }

    public static void setLrModeParameters(float[] params1, float[] params2, float[] params3, float[] intercepts,
                                           float packSpeedTh, float packFreqTh, float recvBytesTh) {
        // The four float arrays are passed on as the same references; this wrapper makes no copy
        // of them.
        VpnCommJni.setLrModeParameters(params1, params2, params3, intercepts, packSpeedTh, packFreqTh, recvBytesTh);
    }

    public static int mcPrepare(int appId, int sdkId, String proxyIpMain, int proxyPortMain, String proxyIpMobile,
                                int proxyPortMobile, int mutisetId, String vpnVerifyPara) {
        // Returns the native int unchanged. The main and mobile proxy addresses go in as separate
        // ip and port arguments.
        return VpnCommJni.mcPrepare(appId, sdkId, proxyIpMain, proxyPortMain, proxyIpMobile, proxyPortMobile,
                mutisetId, vpnVerifyPara);
    }

    public static int mcUpdateProxyIp(String proxyIpMain, int proxyPortMain, String proxyIpAux, int proxyPortAux,
                                      int mutisetId) {
        // Here the second proxy pair is named Aux rather than Mobile as in mcPrepare; both pairs
        // are forwarded by position.
        return VpnCommJni.mcUpdateProxyIp(proxyIpMain, proxyPortMain, proxyIpAux, proxyPortAux, mutisetId);
    }

    public static int mcAlert(String ip, int port, int length, String content) {
        return VpnCommJni.mcAlert(ip, port, length, content);
    }

    public static int getMcForwardDelay(int mainFd, int mobileFd, int clientKey, int seq, int speedIp, int speedPort,
                                        int timeoutMills, int flag, String content) {
        // speedIp is an int here, while setSpeedIp and startUdpSendLoop take it as a String.
        return VpnCommJni.getMcForwardDelay(mainFd, mobileFd, clientKey, seq, speedIp, speedPort, timeoutMills, flag,
                content);
    }

    public static int startPvp() {
        return VpnCommJni.startPvp();
    }

    public static int endPvp() {
        return VpnCommJni.endPvp();
    }

    /**
     * The single float goes to native code as given; this wrapper does not bound its range.
     */
    public static int endPvpWithKartinRate(float kartinRate) {
        return VpnCommJni.endPvpWithKartinRate(kartinRate);
    }

    /**
     * Returns the native long as it is, and forwards type and direction without checking them.
     */
    public static long getFlowStat(int type, int direction) {
        return VpnCommJni.getFlowStat(type, direction);
    }

    public static long getFlowStatPerPvp(int type, int direction) {
        return VpnCommJni.getFlowStatPerPvp(type, direction);
    }

    public static int lrCalculate(int judgeCycleCount) {
        return VpnCommJni.lrCalculate(judgeCycleCount);
    }

    public static void setSmartTrafficSwitcherConfig(String config) {
        VpnCommJni.setSmartTrafficSwitcherConfig(config);
    }

    public static void setPrivateDnsConfig(int mode, String server) {
        VpnCommJni.setPrivateDnsConfig(mode, server);
    }

    public static void setTrainDomainConfig(boolean enable, int trainSize, int trainInterval, int trainTimeout) {
        VpnCommJni.setTrainDomainConfig(enable, trainSize, trainInterval, trainTimeout);
    }

    public static void setDownloadRedirectConfig(String sourcePaths, String redirectIp, String redirectPath) {
        VpnCommJni.setDownloadRedirectConfig(sourcePaths, redirectIp, redirectPath);
    }

    public static void setTruelyAccelerate(boolean enable) {
        VpnCommJni.setTruelyAccelerate(enable);
    }

    /**
     * The String comes straight from native code, with no caching or null substitution here.
     */
    public static String getVpnClientKey() {
        return VpnCommJni.getVpnClientKey();
    }

    public static void setDirectTcpDualAccConfig(int tcpDualAccTraffic, int tcpDualDelayThreshold, int ddaInterval,
                                                 String proxyDelayStr, String directDelayStr, String extraConfig) {
        VpnCommJni.setDirectTcpDualAccConfig(tcpDualAccTraffic, tcpDualDelayThreshold, ddaInterval, proxyDelayStr,
                directDelayStr, extraConfig);
    }

    public static void setIntelliFlowSavingConfig(int default4GDelay, boolean main, String flowSaving,
                                                  String wifiSpeedDiagnose, String reqParams) {
        VpnCommJni.setIntelliFlowSavingConfig(default4GDelay, main, flowSaving, wifiSpeedDiagnose, reqParams);
    }

    public static void setDropDnsType(String type, int dropThreshold) {
        VpnCommJni.setDropDnsType(type, dropThreshold);
    }

    public static String getMutiSetIdAndProxyIp() {
        return VpnCommJni.getMutiSetIdAndProxyIp();
    }

    public static String getMutiSetIdAndProxyIpWithTarget(String target, int type) {
        return VpnCommJni.getMutiSetIdAndProxyIpWithTarget(target, type);
    }

    public static String getMainSendPvpPcksDist() {
        return VpnCommJni.getMainSendPvpPcksDist();
    }

    public static String getMainRecvPvpPcksDist() {
        return VpnCommJni.getMainRecvPvpPcksDist();
    }

    public static String getAuxSendPvpPcksDist() {
        return VpnCommJni.getAuxSendPvpPcksDist();
    }

    public static String getAuxRecvPvpPcksDist() {
        return VpnCommJni.getAuxRecvPvpPcksDist();
    }

    /**
     * gameGoFront and gameGoBack take no arguments and forward at once; this wrapper keeps no
     * record of which was called last.
     */
    public static void gameGoFront() {
        VpnCommJni.gameGoFront();
    }

    public static void gameGoBack() {
        VpnCommJni.gameGoBack();
    }
}
