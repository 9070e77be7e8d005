// Stand-in for Bugly's internal defaults (com.tencent.bugly.proguard.be, obfuscated name).
package com.tencent.bugly.proguard;

public class be {
    /** Default size limit of one report, in bytes. */
    public static int e = 10 * 1024;
    /** Default interval between uploads, in milliseconds. */
    public static int i = 60 * 60 * 1000;
    /** Default maximum number of records kept. */
    public static int o = 20;
}
