/*
 * Receives IpcEvent objects for groups registered through NetCommJni.registerIpcEvent.
 */
package com.talrolor.mnanetcomm.jni.entity;

public interface OnEventCallback {
    void onEvent(IpcEvent ipcEvent);
}
