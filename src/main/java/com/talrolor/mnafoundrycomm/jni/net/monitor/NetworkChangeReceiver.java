/*
 * Reports connectivity broadcasts to a native handler through the legacy NetworkInfo API. Each
 * CONNECTIVITY_ACTION broadcast queries the active network and maps its legacy type to the same
 * category and flag values that NetworkCallbackProxy uses. The resulting pair is forwarded only
 * when it differs from the last pair sent. notifyNative is skipped once clearNativePtr has zeroed
 * the pointer.
 */
package com.talrolor.mnafoundrycomm.jni.net.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Network change broadcast receiver.
 * <p>
 * Listens for {@link ConnectivityManager#CONNECTIVITY_ACTION} broadcasts and
 * reports the active network type and transport type to native code via JNI,
 * using the same type convention as {@link NetworkCallbackProxy}.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    // ---- Network type constants ----
    public static final int NET_TYPE_UNKNOWN = 0;
    public static final int NET_TYPE_ETHERNET = 100;
    public static final int NET_TYPE_WIFI = 200;
    public static final int NET_TYPE_CELLULAR = 300;

    // ---- Transport type bit flags ----
    public static final int DT_TYPE_VPN = 0x01;
    public static final int DT_TYPE_MOBILE = 0x02;
    public static final int DT_TYPE_WIFI = 0x04;
    public static final int DT_TYPE_ETH = 0x08;
    public static final int DT_TYPE_BLUETOOTH = 0x10;
    public static final int DT_TYPE_WIFI_AUXILIARY = 0x20;
    public static final int DT_TYPE_BLUETOOTH_AUXILIARY = 0x40;
    public static final int DT_TYPE_WIFI_THIRD = 0x80;
    public static final int DT_TYPE_MOBILE_AUXILIARY = 0x100;

    /**
     * Volatile so that a clearNativePtr from another thread is seen when the next broadcast
     * arrives.
     */
    private volatile long mNativePtr;
    /**
     * Only these two values decide whether a broadcast is forwarded; extraInfo is not cached.
     */
    private int mLastNetType = NET_TYPE_UNKNOWN;
    private int mLastDtType = 0;

    public NetworkChangeReceiver(long nativePtr) {
        mNativePtr = nativePtr;
        Log.d(TAG, "NetworkChangeReceiver created, nativePtr: " + nativePtr);
    }

    public void clearNativePtr() {
        Log.d(TAG, "clearNativePtr called, clearing nativePtr from " + mNativePtr + " to 0");
        mNativePtr = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and other actions return before any state is touched.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service returns early and leaves the cached pair unchanged.
        if (cm == null) {
            return;
        }

        int netType = NET_TYPE_UNKNOWN;
        int dtType = 0;
        String extraInfo = "{}";

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no network and reports UNKNOWN
        // and 0.
        boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());

        if (isConnected && activeNetwork != null) {
            int type = activeNetwork.getType();
            // Each legacy type sets a single flag. A VPN active network reports netType 0 with
            // dtType 0x01, and Bluetooth reports netType 0 with 0x10.
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    netType = NET_TYPE_WIFI;
                    dtType = DT_TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    netType = NET_TYPE_CELLULAR;
                    dtType = DT_TYPE_MOBILE;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    netType = NET_TYPE_ETHERNET;
                    dtType = DT_TYPE_ETH;
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    dtType = DT_TYPE_BLUETOOTH;
                    break;
                case ConnectivityManager.TYPE_VPN:
                    dtType = DT_TYPE_VPN;
                    break;
                default:
                    break;
            }

            // Extract subtype information.
            String subTypeName = activeNetwork.getSubtypeName();
            // The subtype name is inserted into the JSON as is; a null name yields
            // {"subTypeName":""}.
            extraInfo = "{\"subTypeName\":\"" + (subTypeName != null ? subTypeName : "") + "\"}";
        }

        // Only notify native when network state actually changed.
        if (netType != mLastNetType || dtType != mLastDtType) {
            Log.d(TAG, "Network changed - netType=" + netType + ", dtType=" + dtType
                    + " (was: netType=" + mLastNetType + ", dtType=" + mLastDtType + ")");
            mLastNetType = netType;
            mLastDtType = dtType;
            notifyNative(netType, dtType, extraInfo);
        }
    }

    private void notifyNative(int netType, int dtType, String extraInfo) {
        long nativePtr = mNativePtr;
        if (nativePtr == 0) {
            return;
        }
        try {
            nativeOnNetworkChanged(nativePtr, netType, dtType, extraInfo);
        } catch (Throwable e) {
            Log.e(TAG, "Native method not found", e);
        }
    }

    private native void nativeOnNetworkChanged(long nativePtr, int netType, int dtType,
                                                String extraInfo);
}
