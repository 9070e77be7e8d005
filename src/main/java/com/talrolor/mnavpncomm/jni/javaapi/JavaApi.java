/*
 * Static entry points with an N2j suffix. Each passes its arguments unchanged to the same-named
 * static method on VpnComm and returns that method's result where there is one.
 */
package com.talrolor.mnavpncomm.jni.javaapi;

import com.talrolor.mnavpncomm.wrapper.VpnComm;

public class JavaApi {

    public static void onMessageN2j(int type, String bodyStr){
        VpnComm.onMessageN2j(type, bodyStr);
    }

    public static int protectFdFromVpnN2j(int fd){
        return VpnComm.protectFdFromVpnN2j(fd);
    }

    public static int bindFdToMobileN2j(int fd){
        return VpnComm.bindFdToMobileN2j(fd);
    }

    public static int unbindFdN2j(int fd){
        return VpnComm.unbindFdN2j(fd);
    }

    public static int addBlockingRecvQueueN2j(int fd, int fd0, int count, long timestamp){
        return VpnComm.addBlockingRecvQueueN2j(fd, fd0, count, timestamp);
    }

    public static int addSendPkgN2j(int type, int fd, long timestamp){
        return VpnComm.addSendPkgN2j(type, fd, timestamp);
    }


}
