// Stand-in for the AMS Tangram SDK's device-info helper (com.tencent.ams.tangram.device.a; obfuscated names): the build's device and model.
package com.tencent.ams.tangram.device;

import android.os.Build;

public final class a {
    /** The device name (Build.DEVICE). */
    public static String e() {
        return Build.DEVICE;
    }

    /** The model name (Build.MODEL). */
    public static String f() {
        return Build.MODEL;
    }
}
