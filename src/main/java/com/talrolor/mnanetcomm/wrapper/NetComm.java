/*
 * Adds no logic to the native calls. Arguments and results pass through unchanged, including the
 * file descriptors that getFd and getTcpFd return and that closeFd, doTcpConnect, requestCloud and
 * the delay probes take, so their meanings are those of NetCommJni. The handler is the only state.
 * Setting a new one replaces the old, and messages that arrive while none is set are dropped.
 */
package com.talrolor.mnanetcomm.wrapper;

import com.talrolor.mnanetcomm.jni.NetCommJni;
import com.talrolor.mnanetcomm.jni.entity.CloudRet;

/**
 * Static pass-throughs to NetCommJni, plus the handler that the native side reports to through
 * NetCommJavaApi.onMessageN2j.
 */
public class NetComm {

    /**
     * Volatile so that a handler set on one thread is seen by the thread the native side calls
     * onMessageN2j on.
     */
    private static volatile NetCommHandler netCommHandler;

    public static void setNetCommHandler(NetCommHandler handler) {
        netCommHandler = handler;
    }

    public static void onMessageN2j(int type, String bodyStr) {
        // Read once into a local, so a concurrent setNetCommHandler(null) between the check and
        // the call can not cause a NullPointerException.
        NetCommHandler handler = netCommHandler;
        if (handler != null) {
            handler.onMessage(type, bodyStr);
        }
    }

    public static void setDebugLog(boolean isEnable) {
        NetCommJni.setDebugLog(isEnable);
    }

    public static void setTransportConfig(int port, int backUpPortCnt) {
        NetCommJni.setTransportConfig(port, backUpPortCnt);
    }

    public static CloudRet requestCloud(int timeoutMs, String ip, int port, int appId, String json, int tcpFd) {
        return NetCommJni.requestCloud(timeoutMs, ip, port, appId, json, tcpFd);
    }

    public static String requestNetStd(String host, int port, int sgid, String httpParams) {
        return NetCommJni.requestNetStd(host, port, sgid, httpParams);
    }

    public static int getFd(int timeoutMs) {
        return NetCommJni.getFd(timeoutMs);
    }

    public static int getTcpFd(int timeoutMs) {
        return NetCommJni.getTcpFd(timeoutMs);
    }

    public static void closeFd(int fd) {
        NetCommJni.closeFd(fd);
    }

    public static int doTcpConnect(String host, int port, int tcpFd, int timeoutMs) {
        return NetCommJni.doTcpConnect(host, port, tcpFd, timeoutMs);
    }

    public static int getDirectDelay(int fd, int ip, int port, int seq, String content, int timeoutMs) {
        return NetCommJni.getDirectDelay(fd, ip, port, seq, content, timeoutMs);
    }

    public static int getTwoDelays(int fd, int ip, int port, int seq, String content, int timeoutMs) {
        return NetCommJni.getTwoDelays(fd, ip, port, seq, content, timeoutMs);
    }

    public static int getMatchTwoDelays(int fd, int ip, int port, int seq, String content, int timeoutMs) {
        return NetCommJni.getMatchTwoDelays(fd, ip, port, seq, content, timeoutMs);
    }

    public static byte[] aesCrypt(byte[] data, int decrypt) {
        return NetCommJni.aesCrypt(data, decrypt);
    }
}
