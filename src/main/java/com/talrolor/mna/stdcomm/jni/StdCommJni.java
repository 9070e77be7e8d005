/*
 * Loads the C++ runtime at class init, printing load errors instead of throwing, and declares the
 * native debug-log switch.
 */
package com.talrolor.mna.stdcomm.jni;

public class StdCommJni {

    static {
        try {
            System.loadLibrary("c++_shared");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static native void setDebugLog(boolean isDebug);

}
