/*
 * Receives RemoteFile task updates after NetCommJni.registerRemoteFileListener is called with it.
 */
package com.talrolor.mnanetcomm.jni.entity;

public interface OnRemoteFileCallback {
    void onRemoteFile(RemoteFile remoteFile);
}
