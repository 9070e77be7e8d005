/*
 * Forwards debug-log switching to the native binding; a runtime load failure here makes class
 * initialization fail.
 */
package com.talrolor.mna.stdcomm.wrapper;

import com.talrolor.mna.stdcomm.jni.StdCommJni;

public class StdComm {

    static {
        System.loadLibrary("c++_shared");
    }

    public static void setDebugLog(boolean isDebug) {
        StdCommJni.setDebugLog(isDebug);
    }
}
