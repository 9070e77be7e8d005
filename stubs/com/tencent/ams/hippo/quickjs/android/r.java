// Stand-in for the QuickJS binding's JS value (com.tencent.ams.hippo.quickjs.android.r, obfuscated name): there is no JS engine here.
package com.tencent.ams.hippo.quickjs.android;

public interface r {
}
