// Stand-in for the Qimei SDK's network change listener (com.tencent.qimei.network.NetworkListener).
package com.tencent.qimei.network;

public interface NetworkListener {
    void onConnected();

    void onDisconnected();
}
