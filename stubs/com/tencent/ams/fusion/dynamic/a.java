// Stand-in for the AMS fusion SDK's splash session clock (com.tencent.ams.fusion.dynamic.a; obfuscated names as callers use them): when this splash session started.
package com.tencent.ams.fusion.dynamic;

public class a {
    private static final a INSTANCE = new a();

    private final long startTime = System.currentTimeMillis();

    public static a b() {
        return INSTANCE;
    }

    /** Wall-clock start of the session, in milliseconds. */
    public long d() {
        return startTime;
    }
}
