// Stand-in for Bugly's internal extra report configuration (com.tencent.bugly.proguard.bm, obfuscated name).
package com.tencent.bugly.proguard;

public class bm {
}
