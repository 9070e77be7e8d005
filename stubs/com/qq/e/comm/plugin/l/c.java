// Stand-in for the Tangram ad SDK's server-config reader (com.qq.e.comm.plugin.l.c, obfuscated name): no ad server here, every key keeps the caller's default.
package com.qq.e.comm.plugin.l;

public class c {
    public static int a(String key, int defaultValue) {
        return defaultValue;
    }

    public static String a(String posId, String key, String defaultValue) {
        return defaultValue;
    }
}
