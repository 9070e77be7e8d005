// Stand-in for the native VPN engine behind com.talrolor.mnavpncomm.jni.VpnCommJni: no packet forwarding; reports the engine's states through VpnComm's handlers and runs its UDP probes against the backend stand-in.
package backend.shadows;

import com.talrolor.mnavpncomm.jni.VpnCommJni;
import com.talrolor.mnavpncomm.wrapper.VpnComm;

import java.nio.ByteBuffer;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device stand-in. startCapture reports what a working engine reports once its tunnel is up
 * (its socket protected from the VPN, the client key, the VPN status); nothing is forwarded, so
 * flow counters stay 0. Only the natives that the wrapper VpnComm calls with a result are
 * implemented; the setters the app only configures keep Robolectric's default (no-op).
 */
@Implements(value = VpnCommJni.class, isInAndroidSdk = false)
public class ShadowVpnCommJni {

    // VpnCommHandler message types
    private static final int TYPE_REPORT_CLIENT_KEY = 1;
    private static final int TYPE_REPORT_VPN_STATUS = 2;

    private static final Object LOCK = new Object();
    private static String clientKey = "";
    private static int accMode;
    private static boolean capturing;
    private static int tunnelFd = -1;
    private static int refreshCount;
    private static int mutisetId = -1;
    private static String mainProxy = "";
    private static String auxProxy = "";
    private static volatile boolean udpLoopStop;
    private static volatile boolean recording;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** VpnComm.prepare(clientKey, ...): the device key the engine's client key is built from. */
    @Implementation
    protected static void prepare(String key, boolean pcksDetailLog, boolean pcksDistribution) {
        synchronized (LOCK) {
            clientKey = key == null ? "" : key;
            refreshCount = 0;
        }
    }

    @Implementation
    protected static void setAccMode(int mode) {
        synchronized (LOCK) {
            accMode = mode;
        }
    }

    /**
     * Brings the tunnel up: opens the engine's forwarding socket and has the app protect it from
     * the VPN, then reports the client key and the working status, as the engine does.
     */
    @Implementation
    protected static void startCapture(int fd) {
        final String key;
        final int socket;
        final int mode;
        final int mutiset;
        synchronized (LOCK) {
            if (capturing) {
                return;
            }
            capturing = true;
            tunnelFd = NativeNet.newUdpFd();
            socket = tunnelFd;
            key = vpnClientKey();
            mode = accMode;
            mutiset = mutisetId;
        }
        Thread engine = new Thread(() -> {
            int protect = VpnComm.protectFdFromVpnN2j(socket);
            try {
                JSONObject report = new JSONObject();
                report.put("clientkey", key);
                report.put("accmode", mode);
                report.put("mutisetid", mutiset);
                report.put("protect", protect);
                VpnComm.onMessageN2j(TYPE_REPORT_CLIENT_KEY, report.toString());
                JSONObject status = new JSONObject();
                status.put("status", 1);
                status.put("tunfd", fd);
                VpnComm.onMessageN2j(TYPE_REPORT_VPN_STATUS, status.toString());
            } catch (Exception e) {
                VpnComm.onMessageN2j(0, String.valueOf(e));
            }
        }, "vpncomm-engine");
        engine.setDaemon(true);
        engine.start();
    }

    @Implementation
    protected static void stopCapture() {
        synchronized (LOCK) {
            capturing = false;
            if (tunnelFd > 0) {
                NativeNet.close(tunnelFd);
            }
            tunnelFd = -1;
            recording = false;
        }
    }

    @Implementation
    protected static int doDestroyConnections() {
        synchronized (LOCK) {
            refreshCount++;
        }
        return 0;
    }

    /** "clientkey_mutisetid_refreshcount" once prepared, else "". */
    @Implementation
    protected static String getVpnClientKey() {
        synchronized (LOCK) {
            return vpnClientKey();
        }
    }

    private static String vpnClientKey() {
        if (clientKey.isEmpty()) {
            return "";
        }
        return Integer.toHexString(clientKey.hashCode()) + "_" + mutisetId + "_" + refreshCount;
    }

    /** VpnComm.mcPrepare(appId, sdkId, mainIp, mainPort, auxIp, auxPort, mutisetId, verify): 0 = ready. */
    @Implementation
    protected static int mcPrepare(int appId, int sdkId, String proxyIpMain, int proxyPortMain, String proxyIpMobile,
                                   int proxyPortMobile, int mutiset, String vpnVerifyPara) {
        if (proxyIpMain == null || proxyIpMain.isEmpty() || proxyPortMain <= 0) {
            return -1;
        }
        synchronized (LOCK) {
            mainProxy = proxyIpMain + ":" + proxyPortMain;
            auxProxy = proxyIpMobile == null || proxyIpMobile.isEmpty() ? mainProxy : proxyIpMobile + ":" + proxyPortMobile;
            mutisetId = mutiset;
        }
        return 0;
    }

    @Implementation
    protected static int mcUpdateProxyIp(String proxyIpMain, int proxyPortMain, String proxyIpAux, int proxyPortAux,
                                         int mutiset) {
        if (proxyIpMain == null || proxyIpMain.isEmpty() || proxyPortMain <= 0) {
            return -1;
        }
        synchronized (LOCK) {
            mainProxy = proxyIpMain + ":" + proxyPortMain;
            auxProxy = proxyIpAux == null || proxyIpAux.isEmpty() ? mainProxy : proxyIpAux + ":" + proxyPortAux;
            if (mutiset > 0) {
                mutisetId = mutiset;
            }
        }
        return 0;
    }

    /** "mutisetId,ip:port" of the main proxy, "" before mcPrepare. */
    @Implementation
    protected static String getMutiSetIdAndProxyIp() {
        synchronized (LOCK) {
            return mainProxy.isEmpty() ? "" : mutisetId + "," + mainProxy;
        }
    }

    @Implementation
    protected static String getMutiSetIdAndProxyIpWithTarget(String target, int type) {
        synchronized (LOCK) {
            if (mainProxy.isEmpty()) {
                return "";
            }
            return mutisetId + "," + (type == 1 ? auxProxy : mainProxy);
        }
    }

    /**
     * VpnComm.getMcForwardDelay(mainFd, mobileFd, clientKey, seq, ip, port, timeoutMs, flag,
     * content): one round trip through the forwarding path (main fd, else mobile fd), or -1.
     */
    @Implementation
    protected static int getMcForwardDelay(int mainFd, int mobileFd, int key, int seq, int speedIp, int speedPort,
                                           int timeoutMills, int flag, String content) {
        int fd = mainFd > 0 ? mainFd : mobileFd;
        return NativeNet.probe(fd, seq, NativeNet.ipOf(speedIp) + ":" + speedPort, content, timeoutMills);
    }

    @Implementation
    protected static void startTrafficRecorder(boolean single) {
        recording = true;
    }

    @Implementation
    protected static void endTrafficRecorder() {
        recording = false;
    }

    /** Nothing was forwarded, so the recorder holds no records. */
    @Implementation
    protected static String getTrafficRecorderInfo(String groupBy, int offset, int limit, String orderBy, String order,
                                                   String filter) {
        return "{\"data\":{\"records\":[]}}";
    }

    // per-packet distributions of the PvP phase: empty, no packets went through the engine
    @Implementation
    protected static String getMainSendPvpPcksDist() {
        return "";
    }

    @Implementation
    protected static String getMainRecvPvpPcksDist() {
        return "";
    }

    @Implementation
    protected static String getAuxSendPvpPcksDist() {
        return "";
    }

    @Implementation
    protected static String getAuxRecvPvpPcksDist() {
        return "";
    }

    @Implementation
    protected static void setUdpLoopStop(boolean stop) {
        udpLoopStop = stop;
    }

    /**
     * VpnComm.startUdpSendLoop(mainFd, mobileFd, speedIp, speedPort, mobileSpeedIp,
     * mobileSpeedPort, sendInterval, sendLen, recvLen, doubleSend, timeoutMs, packageFilter,
     * clientKey, mobileClientKey): sends a numbered packet every sendInterval ms on each socket to
     * the echo and reports each send (UdpSpeedHandler.addSendPkg) until stopped or timed out.
     */
    @Implementation
    protected static void startUdpSendLoop(int mainFd, int mobileFd, String speedIp, int speedPort, String mobileSpeedIp,
                                           int mobileSpeedPort, int sendInterval, int sendLen, int recvLen,
                                           boolean isDoubleSendMode, int timeoutMills, boolean isUsePackageFilter,
                                           int key, int mobileKey) {
        long end = System.currentTimeMillis() + Math.max(0, timeoutMills);
        int interval = Math.max(1, sendInterval);
        for (int seq = 0; !udpLoopStop && System.currentTimeMillis() < end; seq++) {
            sendNumbered(mainFd, seq, key, sendLen, isDoubleSendMode);
            if (mobileFd > 0) {
                sendNumbered(mobileFd, seq, mobileKey, sendLen, isDoubleSendMode);
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void sendNumbered(int fd, int seq, int key, int len, boolean twice) {
        if (fd <= 0) {
            return;
        }
        ByteBuffer packet = ByteBuffer.allocate(Math.max(8, len));
        packet.putInt(seq).putInt(key);
        long now = System.currentTimeMillis();
        if (NativeNet.send(fd, packet.array())) {
            if (twice) {
                NativeNet.send(fd, packet.array());
            }
            VpnComm.addSendPkgN2j(fd, seq, now);
        }
    }

    /**
     * VpnComm.startUdpRecvLoop(fd, hasMobile, isMobile, doubleSend, timeoutMs, packageFilter):
     * reports every echoed packet (UdpSpeedHandler.addBlockingRecvQueue, type 4: an echoed delay
     * probe; the app makes it 5 for the mobile socket) until stopped or timed out.
     */
    @Implementation
    protected static void startUdpRecvLoop(int fd, boolean hasMobile, boolean isMobile, boolean isDoubleSendMode,
                                           int timeoutMills, boolean isUsePackageFilter) {
        long end = System.currentTimeMillis() + Math.max(0, timeoutMills);
        while (!udpLoopStop && System.currentTimeMillis() < end && !Thread.currentThread().isInterrupted()) {
            byte[] data = NativeNet.receive(fd, 100);
            if (data == null) {
                if (!NativeNet.isOpen(fd)) {
                    return;
                }
                continue;
            }
            if (data.length >= 4) {
                int seq = ByteBuffer.wrap(data, 0, 4).getInt();
                VpnComm.addBlockingRecvQueueN2j(fd, seq, 4, System.currentTimeMillis());
            }
        }
    }
}
