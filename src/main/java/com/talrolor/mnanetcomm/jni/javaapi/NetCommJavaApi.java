/*
 * Static entry point that passes an integer type and string body, unchanged, on to NetComm.
 */
package com.talrolor.mnanetcomm.jni.javaapi;

import com.talrolor.mnanetcomm.wrapper.NetComm;

public class NetCommJavaApi {

    public static void onMessageN2j(int type, String bodyStr){
        NetComm.onMessageN2j(type, bodyStr);
    }
}
