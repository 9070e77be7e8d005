/*
 * Receives availability, messages and loss for each TCP client instance and descriptor.
 */
package com.talrolor.mnanetcomm.jni.entity;

public interface TcpClientCallback {

    void onAvailable(long instance, int fd);

    void onMessage(long instance, int fd, int flag, String data);

    void onLost(long instance, int fd);
}
