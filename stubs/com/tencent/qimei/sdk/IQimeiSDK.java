// Stand-in for the Qimei SDK's interface (com.tencent.qimei.sdk.IQimeiSDK).
package com.tencent.qimei.sdk;

import android.content.Context;

import com.tencent.qimei.strategy.terminal.ITerminalStrategy;

public interface IQimeiSDK {
    ITerminalStrategy getStrategy();

    IQimeiSDK setChannelID(String channelID);

    IQimeiSDK setLogAble(boolean logAble);

    IQimeiSDK setAppVersion(String appVersion);

    boolean init(Context context);

    String getSdkVersion();

    Qimei getQimei();

    void getQimei(IAsyncQimeiListener listener);
}
