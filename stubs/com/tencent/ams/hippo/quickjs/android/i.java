// Stand-in for the QuickJS binding's JS function handle (com.tencent.ams.hippo.quickjs.android.i, obfuscated name): there is no JS engine here.
package com.tencent.ams.hippo.quickjs.android;

public interface i {
}
