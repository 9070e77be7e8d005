// Stand-in for the QuickJS binding's context (com.tencent.ams.hippo.quickjs.android.JSContext): a JS engine, so a plain stand-in.
package com.tencent.ams.hippo.quickjs.android;

public class JSContext {
}
