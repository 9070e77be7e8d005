// Stand-in for the legacy crash SDK's log switch (com.tencent.feedback.eup.a, obfuscated name).
package com.tencent.feedback.eup;

public class a {
    static volatile boolean logOn = false;

    public static void l(boolean on) {
        logOn = on;
    }
}
