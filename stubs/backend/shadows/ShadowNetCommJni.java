// Stand-in for the native netcomm library behind com.talrolor.mnanetcomm.jni.NetCommJni (cloud requests over HTTP to the backend stand-in, sockets and delay probes on loopback, games' state reports on its UDP transport port).
package backend.shadows;

import com.talrolor.mnanetcomm.jni.NetCommJni;
import com.talrolor.mnanetcomm.jni.entity.CloudRet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Only the natives that the wrapper NetComm calls are implemented; the parameters are read as the
 * wrapper passes them. aesCrypt is left to Robolectric's default (null): it would decode the app's
 * hidden data.
 */
@Implements(value = NetCommJni.class, isInAndroidSdk = false)
public class ShadowNetCommJni {

    // error codes as CloudConnector names them
    static final int ERR_SERVICE_UNAVAILABLE = 0x7D03;
    static final int ERR_SERVICE_TIMEOUT = 0x7D02;
    static final int ERR_CONNECT_FAILED = 0x7918;
    static final int ERR_PARSE_FAILED = 0x4E21;

    private static volatile boolean debugLog;
    private static volatile int transportPort;
    private static volatile int transportBackupPorts;
    private static java.net.DatagramSocket transport;

    /** The libraries are not loaded: this class stands in for them. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void setDebugLog(boolean isEnable) {
        debugLog = isEnable;
    }

    /**
     * NetComm.setTransportConfig(port, backUpPortCnt): the UDP port on which games on this device
     * report their state, and how many ports after it are tried when it is taken. Opens the first
     * free one on loopback; each datagram "type:body" (UTF-8) from a game is reported to the app as
     * the library does, NetCommJavaApi.onMessageN2j(type, body).
     */
    @Implementation
    protected static synchronized void setTransportConfig(int port, int backUpPortCnt) {
        if (transport != null) {
            return;
        }
        transportPort = port;
        transportBackupPorts = backUpPortCnt;
        for (int p = port; p <= port + Math.max(0, backUpPortCnt) && transport == null; p++) {
            try {
                transport = new java.net.DatagramSocket(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), p));
            } catch (IOException taken) {
                // the next backup port
            }
        }
        final java.net.DatagramSocket socket = transport;
        if (socket == null) {
            return;
        }
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[65535];
            while (!socket.isClosed()) {
                java.net.DatagramPacket packet = new java.net.DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    return;
                }
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                int colon = text.indexOf(':');
                try {
                    int type = Integer.parseInt(text.substring(0, Math.max(0, colon)).trim());
                    com.talrolor.mnanetcomm.jni.javaapi.NetCommJavaApi.onMessageN2j(type, text.substring(colon + 1));
                } catch (NumberFormatException notAReport) {
                    // not "type:body": dropped
                }
            }
        }, "netcomm-transport");
        reader.setDaemon(true);
        reader.start();
    }

    /** "http://host:port/" of the backend stand-in (NativeNet.standIn), or null when none is set. */
    private static String standInUrl() {
        InetSocketAddress standIn = NativeNet.standIn();
        if (standIn == null) {
            return null;
        }
        String host = standIn.getHostString();
        return "http://" + (host.contains(":") && !host.startsWith("[") ? "[" + host + "]" : host) + ":" + standIn.getPort() + "/";
    }

    /**
     * NetComm.requestCloud(timeoutMs, ip, port, appId, json, tcpFd): POSTs json to /cloud of the
     * backend stand-in (the address the app's cloudHost / cloudPort settings name). The answer body
     * is CloudRet.json; its "errno", when present, is the CloudRet errno.
     */
    @Implementation
    protected static CloudRet requestCloud(int timeoutMs, String ip, int port, int appId, String json, int tcpFd) {
        String base = standInUrl();
        if (base == null) {
            return new CloudRet(ERR_CONNECT_FAILED, "");
        }
        try {
            String body = post(base + "cloud", json == null ? "{}" : json, timeoutMs);
            int errno = 0;
            try {
                errno = new JSONObject(body).optInt("errno", 0);
            } catch (Exception e) {
                return new CloudRet(ERR_PARSE_FAILED, body);
            }
            return new CloudRet(errno, body);
        } catch (SocketTimeoutException e) {
            return new CloudRet(ERR_SERVICE_TIMEOUT, "");
        } catch (ConnectException e) {
            return new CloudRet(ERR_CONNECT_FAILED, "");
        } catch (IOException e) {
            return new CloudRet(ERR_SERVICE_UNAVAILABLE, "");
        }
    }

    /**
     * NetComm.requestNetStd(host, port, timeoutMs, json): the network-quality request, POSTed to
     * /netstd of the backend stand-in; returns the answer text, "" on failure.
     */
    @Implementation
    protected static String requestNetStd(String host, int port, int connectTimeoutMs, String httpParams) {
        String base = standInUrl();
        if (base == null) {
            return "";
        }
        try {
            return post(base + "netstd", httpParams == null ? "{}" : httpParams,
                    Math.max(1000, connectTimeoutMs));
        } catch (IOException e) {
            return "";
        }
    }

    @Implementation
    protected static int getFd(int timeoutMs) {
        return NativeNet.newUdpFd();
    }

    @Implementation
    protected static int getTcpFd(int timeoutMs) {
        return NativeNet.newTcpFd();
    }

    @Implementation
    protected static void closeFd(int fd) {
        NativeNet.close(fd);
    }

    /** NetComm.doTcpConnect(host, port, tcpFd, timeoutMs): 0 when connected. */
    @Implementation
    protected static int doTcpConnect(String domain, int port, int reuseFd, int timeout) {
        return NativeNet.tcpConnect(domain, reuseFd, timeout);
    }

    /** NetComm.getDirectDelay(fd, ip, port, seq, content, timeoutMs): one echo round trip in ms, or -1. */
    @Implementation
    protected static int getDirectDelay(int fd, int ip, int port, int seq, String content, int timeoutMs) {
        return NativeNet.probe(fd, seq, NativeNet.ipOf(ip) + ":" + port, content, timeoutMs);
    }

    /**
     * NetComm.getTwoDelays(fd, ip, port, seq, content, timeoutMs): main delay in the low 16 bits,
     * the second path's in the high 16 bits; -1 when the main probe gets no reply.
     */
    @Implementation
    protected static int getTwoDelays(int fd, int ip, int port, int seq, String content, int timeoutMs) {
        return twoDelays(fd, ip, port, seq, content, timeoutMs);
    }

    @Implementation
    protected static int getMatchTwoDelays(int fd, int ip, int port, int seq, String content, int timeoutMs) {
        return twoDelays(fd, ip, port, seq, content, timeoutMs);
    }

    private static int twoDelays(int fd, int ip, int port, int seq, String content, int timeoutMs) {
        String target = NativeNet.ipOf(ip) + ":" + port;
        int main = NativeNet.probe(fd, seq, target, content, timeoutMs);
        if (main < 0) {
            return NativeNet.NO_REPLY;
        }
        int aux = NativeNet.probe(fd, seq | 0x40000000, target, content, timeoutMs);
        if (aux < 0) {
            aux = 0xffff;
        }
        return (Math.min(main, 0xffff)) | (Math.min(aux, 0xffff) << 16);
    }

    private static String post(String url, String body, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(Math.max(1, timeoutMs));
            connection.setReadTimeout(Math.max(1, timeoutMs));
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                throw new IOException("http " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
