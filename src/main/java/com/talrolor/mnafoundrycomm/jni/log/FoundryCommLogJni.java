/*
 * Loads native libraries at class init, printing failures rather than throwing, and declares
 * native switches for debug and console logging.
 */
package com.talrolor.mnafoundrycomm.jni.log;

public class FoundryCommLogJni {

    static {
        try {
            System.loadLibrary("c++_shared");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            // This block is separate from the runtime load, so these libraries are still tried if
            // it fails. If logcomm fails, foundrycomm is skipped.
            System.loadLibrary("logcomm");
            System.loadLibrary("foundrycomm");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static native void setDebugLog(boolean isOpen);

    public static native void setLogConsoleOpen(boolean isOpen);
}
