/*
 * Static facade that forwards the debug-log and console switches unchanged to FoundryCommLogJni.
 */
package com.talrolor.mnafoundrycomm.wrapper.log;

import com.talrolor.mnafoundrycomm.jni.log.FoundryCommLogJni;

public class FoundryCommLog {

    public static void setDebugLog(boolean debug) {
        FoundryCommLogJni.setDebugLog(debug);
    }

    public static void setLogConsoleOpen(boolean isOpen) {
        FoundryCommLogJni.setLogConsoleOpen(isOpen);
    }
}
