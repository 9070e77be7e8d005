/*
 * Receives connectivity broadcasts and passes itself to ReceiverRegistry's register unless a
 * dispatch is already in progress. When run, it asks NetworkUtil whether the network is connected
 * and calls either onConnected or onDisconnected on every registered listener. The dispatching
 * flag is shared between run and onReceive.
 */
package com.tencent.qimei.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.qimei.task.ReceiverRegistry;
import com.tencent.qimei.util.NetworkUtil;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public final class NetworkChangeReceiver extends BroadcastReceiver implements Runnable {

    /**
     * Listeners are stored as map keys. ConcurrentHashMap's weakly consistent iteration lets run
     * loop over them while other threads add or remove entries, without a
     * ConcurrentModificationException.
     */
    public final Map<NetworkListener, String> listeners = new ConcurrentHashMap<>();
    /**
     * Stays true for the whole listener loop in run, and onReceive reads it to skip registering
     * the receiver again.
     */
    public volatile boolean dispatching = false;
    public volatile boolean connected = false;

    public static NetworkChangeReceiver instance;

    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Lazily creates the single shared receiver, re-checking under the class lock so two first
     * callers don't each construct one.
     */
    public static NetworkChangeReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (instance == null) {
                    instance = new NetworkChangeReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!dispatching) {
            ReceiverRegistry.getInstance().register(this);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        dispatching = true;
        if (NetworkUtil.isNetworkConnected()) {
            for (NetworkListener listener : listeners.keySet()) {
                listener.onConnected();

            }
        } else {
            for (NetworkListener listener : listeners.keySet()) {
                listener.onDisconnected();
            }
        }
        dispatching = false;
    }

    /**
     * Writes the flag onto the given receiver and returns the same value it was passed.
     */
    public static boolean setConnected(NetworkChangeReceiver receiver, boolean connected) {
        receiver.connected = connected;
        return connected;
    }
}
