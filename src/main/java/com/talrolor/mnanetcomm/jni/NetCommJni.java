/*
 * Declares the Java entry points into a group of native libraries: a static initializer loads them
 * once when the class is initialized, and every method is a static native call with no Java body.
 * The class has no fields. Any state that links one call to the next is therefore kept on the
 * native side, for example the int descriptors and long client handles passed between methods.
 * Results come back as ints, Strings, byte arrays or the CloudRet and DataRet holders. Listeners
 * are passed in as OnEventCallback, OnRemoteFileCallback or TcpClientCallback objects.
 */
package com.talrolor.mnanetcomm.jni;

import com.talrolor.mnanetcomm.jni.entity.CloudRet;
import com.talrolor.mnanetcomm.jni.entity.DataRet;
import com.talrolor.mnanetcomm.jni.entity.OnEventCallback;
import com.talrolor.mnanetcomm.jni.entity.OnRemoteFileCallback;
import com.talrolor.mnanetcomm.jni.entity.TcpClientCallback;

/**
 * JNI binds each native method by this package, class name, method name and parameter types, so
 * renaming, moving or changing a signature here breaks the link to the native code.
 */
public class NetCommJni {

    static {
        // c++_shared has its own try block, so a failure to load it does not stop the three
        // libraries below from loading.
        try {
            System.loadLibrary("c++_shared");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The three libraries share one try, so if one fails the ones after it are skipped. Errors
        // are only printed and class initialization still succeeds, so a method whose
        // implementation did not load fails with UnsatisfiedLinkError only when it is called.
        try {
            System.loadLibrary("logcomm");
            System.loadLibrary("foundrycomm");
            System.loadLibrary("netcomm");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static native void setDebugLog(boolean isEnable);

    public static native void setPkgAndSignMd5(String pkgName, String signMd5);

    /**
     * The request methods through transportInfoRecv all return a CloudRet, an errno plus a json
     * string. Their parameters sit in differing orders: requestCloud has udpDelay before tcpDelay,
     * while requestUdpCloud has tcpDelay first. Since these are all ints, a swapped argument still
     * compiles.
     */
    public static native CloudRet requestCloud(int protoType, String accountId, int ipType, int udpDelay, String httpParams, int tcpDelay);

    public static native CloudRet requestUdpCloud(int protoType, String accountId, int ipType, String proxyStr, int tcpDelay, String udpParams, int udpDelay);

    public static native CloudRet requestGameStatus(int protoType, String accountId, int ipType, int appId,
                                                    int port, int udpDelay, String udpParams, int tcpDelay);

    /**
     * This is the only request that takes its flag as a boolean; transportInfo takes an int flag.
     */
    public static native CloudRet requestEsportCloud(int protoType, String accountId, int ipType, String addrStr, int port,
                                                     String udpParams, int udpDelay, boolean flag);

    /**
     * Returns a bare String rather than a CloudRet, so no separate error code comes back with it.
     */
    public static native String requestNetStd(String host, int port, int connectTimeoutMs, String httpParams);

    public static native CloudRet transportInfo(int protoType, String accountId, int ipType, int udpDelay, int appId,
                                                int port, String udpParams, int flag, int tcpDelay);

    /**
     * transportInfoSend adds an address string, and transportInfoRecv drops it. Neither takes the
     * udpParams, flag or tcpDelay that transportInfo takes.
     */
    public static native CloudRet transportInfoSend(int protoType, String accountId, int ipType, int udpDelay, int appId,
                                                    int port, String addrStr);

    public static native CloudRet transportInfoRecv(int protoType, String accountId, int ipType, int udpDelay, int appId,
                                                    int port);

    public static native int uploadData(String accountId, int sessionId, int ipType, int sendMode, int appId, String filePath, int configCheck);

    /**
     * These fd getters return ints of the kind that methods taking an fd parameter accept, such as
     * checkRemoteFileOnlineServer, checkFdBrokenBySpeedResult and closeFd.
     */
    public static native int getFd(int pattern);

    public static native int getTcpFd(int pattern);

    public static native int getV6Fd(int pattern);

    public static native int getIpcPort();

    public static native int getIpcInitStatus();

    public static native void setIpcPriority(int priority);

    public static native void setIpcCustomInfo(String event);

    public static native void waitIpcEventUntilInitReady();

    public static native void initIpcEventSystem(int port, String groups);

    public static native void setIpcConfig(int port, int priority);

    public static native String getIpcStickyEvents(String senderCustomInfo);

    public static native void releaseIpcEventSystem();

    /**
     * sendIpcEvent returns only an int. sendIpcEventAndWaitResponse takes the same four leading
     * parameters plus a timeout and a custom string, and returns a CloudRet.
     */
    public static native int sendIpcEvent(String msgId, int msgType, String msg, String sender);

    public static native CloudRet sendIpcEventAndWaitResponse(String msgId, int msgType, String msg, String sender, int timeout, String custom);

    /**
     * The sticky send takes senderCustomInfo in the first position, where sendIpcEvent takes
     * msgId; getIpcStickyEvents is keyed by the same senderCustomInfo string.
     */
    public static native int sendIpcStickyEvent(String senderCustomInfo, int msgType, String msg, String sender);

    /**
     * Register and unregister both take a group with an OnEventCallback whose onEvent receives
     * IpcEvent objects. The callback object itself is handed to native code, which may keep a
     * reference beyond this call.
     */
    public static native int registerIpcEvent(String group, OnEventCallback callback);

    public static native int unregisterIpcEvent(String group, OnEventCallback callback);

    public static native String getIpcEndpointInfos();

    public static native void setHttpProxyForwardIp(String host, int port);

    public static native void stopTcpBalance();

    public static native void stopHttpProxy();

    public static native int postTcpBalanceInThread(int msgType, String msgId, int tcpFd);

    public static native int postHttpProxyInThread(int msgType, int cloudId, int cloudPort, String uri, int udpFd, boolean isSsl);

    /**
     * Counterparts of getFd and getTcpFd that are keyed by an address string and port instead of a
     * pattern.
     */
    public static native int getFdForIp(String addrStr, int port);

    public static native int getTcpFdForIp(String addrStr, int port);

    public static native String checkRemoteFileOnlineServer(int fd, String timerId);

    public static native String checkRemoteFileSessions(int fd, String timerId);

    public static native void setRemoteFileConfig(int priority, int timeout);

    public static native String getRemoteFileSelfServer();

    public static native String getRemoteFileTaskInfo(String key);

    public static native String getRemoteFileTaskIdByPath(String remoteAddr, String filePath);

    /**
     * The ByContent variants pass a byte array across JNI instead of a file path; nothing on the
     * Java side copies or bounds that array.
     */
    public static native String getRemoteFileTaskIdByContent(String remoteAddr, byte[] content);

    public static native String resendRemoteFileTask(String taskId);

    /**
     * Each task control call takes a taskId string, the same type as RemoteFile.fileTaskId, and
     * answers with an int.
     */
    public static native int cancelRemoteFileTask(String taskId);

    public static native int pauseRemoteFileTask(String taskId);

    public static native int resumeRemoteFileTask(String taskId);

    /**
     * Takes a boolean answer for one task; RemoteFile.Status has GrantRequest and GrantResponse
     * codes for this step.
     */
    public static native int grantRemoteFileRecv(String taskId, boolean recv);

    public static native String sendRemoteFileByPath(String remoteAddr, String filePath, boolean canOnline, String extraInfo);

    public static native String sendRemoteFileByContent(String remoteAddr, String fileName, byte[] contents, boolean canOnline, String extraInfo);

    public static native void setRemoteFilePriority(int priority);

    /**
     * Takes an OnRemoteFileCallback whose onRemoteFile receives RemoteFile objects, and returns an
     * int.
     */
    public static native int registerRemoteFileListener(OnRemoteFileCallback callback);

    public static native int unregisterRemoteFileListener(OnRemoteFileCallback callback);

    public static native void initRemoteFileSystem(int maxSession, String notifyUrl, String localDir);

    /**
     * Path-based and content-based tasks each get their own timeout and speedMax setting.
     */
    public static native void setRemoteFileTaskConfigByPath(int timeout, int speedMax);

    public static native void setRemoteFileTaskConfigByContent(int timeout, int speedMax);

    public static native void setTransportConfig(int priority, int udpDelay);

    public static native void setRemoteFileCustomInfo(String customInfo);

    public static native void setRemoteFileMultipleTunnelEnabled(boolean enable);

    public static native void releaseRemoteFileSystem();

    public static native void waitRemoteFileUntilInitReady();

    public static native String getRemoteFileLanOnlineServers(int broadcastPort, boolean isRealDebug, String appName);

    public static native int getRemoteFileInitStatus();

    public static native int getTransportInitStatus();

    public static native int getTransportPort();

    public static native void sendIpNeighborPackets(String cachePath);

    /**
     * The delay probes come in pairs, and all of them return int. The plain form takes an int
     * proxyType, and the Ex form takes a String proxyAddr in that same position.
     */
    public static native int getMatchTwoDelays(int port, int proxyType, int tryTimes, int discardRate, String localAddr, int localPort);

    public static native int getMatchTwoDelaysEx(int port, String proxyAddr, int tryTimes, int discardRate, String localAddr, int localPort);

    public static native int getMatchDirectDelay(int port, int proxyType, int tryTimes, int discardRate, String localAddr, int localPort);

    public static native int getMatchDirectDelayEx(int port, String proxyAddr, int tryTimes, int discardRate, String localAddr, int localPort);

    public static native int getTwoDelays(int port, int proxyType, int tryTimes, int discardRate, String localAddr, int localPort);

    public static native int getTwoDelaysEx(int port, String proxyAddr, int tryTimes, int discardRate, String localAddr, int localPort);

    /**
     * The edge pair breaks that pattern. getEdgeDelayEx moves tryTimes to second and timeout to
     * third, adds proxyAddr, keeps proxyType but puts it last, and drops isMNA, so arguments
     * cannot be carried over by position.
     */
    public static native int getEdgeDelay(int port, int proxyType, int tryTimes, int discardRate, int proxyPort, int timeout, int isMNA, String localAddr);

    public static native int getEdgeDelayEx(int port, int tryTimes, int timeout, String proxyAddr, int proxyPort, int discardRate, int proxyType, String localAddr);

    /**
     * The direct probes take a timeout where the other probes take discardRate.
     */
    public static native int getDirectDelayEx(int port, String proxyAddr, int tryTimes, int timeout, String localAddr, int localPort);

    public static native int getDirectDelay(int port, int proxyType, int tryTimes, int timeout, String localAddr, int localPort);

    /**
     * aesCrypt takes data and then the flag, while aesCryptWithKey takes key, flag and then data.
     * The flag is an int, not a boolean.
     */
    public static native byte[] aesCrypt(byte[] data, int encrypt);

    public static native byte[] aesCryptWithKey(byte[] key, int encrypt, byte[] data);

    public static native String readIpNeighbor();

    public static native boolean checkFdBrokenBySpeedResult(int fd);

    public static native String getIpcCustomInfo();

    public static native int getIpcPriority();

    public static native String getNetInterfaces();

    public static native int detectLocalIpStack(String localPrefix);

    public static native int doTcpConnect(String domain, int port, int reuseFd, int timeout);

    /**
     * Nothing in this class tracks which descriptors are open, so closing one is up to the caller
     * that holds it.
     */
    public static native void closeFd(int fd);

    public static native int connectNonblock(int fd, String proxyAddr, int port, int flags);

    /**
     * len is passed separately from data, and nothing on the Java side checks it against
     * data.length.
     */
    public static native int sendNonblock(int fd, int timeout, byte[] data, int len, int flags);

    /**
     * Adds a destination address string and a sock_type int to the sendNonblock parameters.
     */
    public static native int sendToNonblock(int fd, int timeout, byte[] data, int len, String addr, int sock_type, int flags);

    /**
     * Receives come back as a DataRet; DataRet.toString handles a null data array by reporting
     * length 0.
     */
    public static native DataRet recvNonblock(int fd, int timeout, int maxLen, int flags);

    public static native DataRet recvFromNonblock(int fd, int timeout, int maxLen, int flags);

    public static native String getFdLocalAddr(int fd);

    public static native String getFdPeerAddr(int fd);

    public static native String getQosStamp(String url);

    /**
     * Returns a long handle. The open, close, send and destroy calls below take a long of the same
     * kind, and every TcpClientCallback method receives one as instance, which lets a single
     * callback tell instances apart.
     */
    public static native long createTcpClientInstance();

    public static native void destroyTcpClientInstance(long instance);

    /**
     * Returns void, so no connection result comes back from the call itself; the TcpClientCallback
     * passed here has onAvailable, onMessage and onLost.
     */
    public static native void openWithTcpClient(long instance, String addr,
                                                int port, TcpClientCallback clientCallback);

    public static native void closeWithTcpClient(long instance);

    /**
     * Sends a String with an int flag, the same pair that onMessage delivers.
     */
    public static native void sendWithTcpClient(long instance, int flag, String data);

    /**
     * The Min and Max variants take the same prefix, and both return a String.
     */
    public static native String getValidInterfaceByPrefixMin(String prefix);

    public static native String getValidInterfaceByPrefixMax(String prefix);
}
