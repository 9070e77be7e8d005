// Stand-in for the Qimei SDK's id callback (com.tencent.qimei.sdk.IAsyncQimeiListener).
package com.tencent.qimei.sdk;

public interface IAsyncQimeiListener {
    void onQimeiDispatch(Qimei qimei);
}
