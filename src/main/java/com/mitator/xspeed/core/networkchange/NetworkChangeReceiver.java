/*
 * Forwards each network-change broadcast to LocalBroadcastSender.onNetworkChange, passing the
 * unchanged intent and the application context instead of the receiver's own context.
 */
package com.mitator.xspeed.core.networkchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LocalBroadcastSender;

/**
 * 监听到手机网络状态改变后的广播为NetworkChangeReceiver
 * extends BroadcastReceiver
 * 重写其中的onReceive方法
 */
public class NetworkChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, final Intent intent) {
        LocalBroadcastSender.onNetworkChange(context.getApplicationContext(), intent);

    }

}
