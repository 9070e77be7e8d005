/*
 * Translates Android network callbacks into calls to a native handler identified by a long
 * pointer. onCapabilitiesChanged derives one network category and a transport bitmask, caches them
 * with the capabilities, and forwards them only when either value differs from the cache.
 * onLinkPropertiesChanged re-sends the cached values, while onLost and onUnavailable reset them to
 * unknown and send that. Every report goes through notifyNative, which drops it once
 * clearNativePtr has zeroed the pointer. The cached fields are read and written by all callbacks
 * without synchronization.
 */
package com.talrolor.mnafoundrycomm.jni.net.monitor;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.os.Build;

/**
 * Network change notification proxy.
 * <p>
 * <ol>
 *   <li><strong>onAvailable</strong> – only logged.</li>
 *   <li><strong>onCapabilitiesChanged</strong> – transport data is evaluated;
 *       a change notification is sent to native when the state differs.</li>
 *   <li><strong>onLinkPropertiesChanged</strong> – re-notify native with the
 *       latest cached values.</li>
 * </ol>
 * netType / dtType values use the same mapping as {@link NetworkChangeReceiver}.
 */
@RequiresApi(api = 21)
public class NetworkCallbackProxy extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "NetworkCallbackProxy";

    // ---- Network type constants ----
    public static final int NET_TYPE_UNKNOWN = 0;
    /**
     * Categories are exclusive values; calculateNetType picks exactly one by transport priority.
     */
    public static final int NET_TYPE_ETHERNET = 100;
    public static final int NET_TYPE_WIFI = 200;
    public static final int NET_TYPE_CELLULAR = 300;

    // ---- Transport type bit flags ----
    public static final int DT_TYPE_VPN = 0x01;
    /**
     * Flags are OR-ed together by calculateDtType, so a single network can report several
     * transports at once.
     */
    public static final int DT_TYPE_MOBILE = 0x02;
    public static final int DT_TYPE_WIFI = 0x04;
    public static final int DT_TYPE_ETH = 0x08;
    public static final int DT_TYPE_BLUETOOTH = 0x10;
    public static final int DT_TYPE_WIFI_AUXILIARY = 0x20;
    public static final int DT_TYPE_BLUETOOTH_AUXILIARY = 0x40;
    public static final int DT_TYPE_WIFI_THIRD = 0x80;
    public static final int DT_TYPE_MOBILE_AUXILIARY = 0x100;

    /**
     * Zero means detached. Volatile so that a clearNativePtr from another thread is seen by the
     * next notifyNative.
     */
    private volatile long mNativePtr;
    /**
     * Last pair sent to native. Because it starts at UNKNOWN and 0, a first network with no
     * recognized transport produces no notification.
     */
    private int mLastNetType = NET_TYPE_UNKNOWN;
    private int mLastDtType = 0;
    /**
     * Read by onLinkPropertiesChanged; null before the first reported change and after onLost.
     */
    private NetworkCapabilities mLastCapabilities;

    public NetworkCallbackProxy(long nativePtr) {
        mNativePtr = nativePtr;
        Log.d(TAG, "NetworkCallbackProxy created, nativePtr: " + nativePtr);
    }

    /**
     * Once this returns, any later notifyNative call sends nothing to native code.
     */
    public void clearNativePtr() {
        Log.d(TAG, "clearNativePtr called, clearing nativePtr from " + mNativePtr + " to 0");
        mNativePtr = 0;
    }

    // ===================== Network lifecycle callbacks =====================

    @Override
    public void onAvailable(@NonNull Network network) {
        Log.d(TAG, "onAvailable: " + network);
        // Capability callbacks trigger the actual notification.
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network,
                                       @NonNull NetworkCapabilities capabilities) {
        // Example: capabilities with both WIFI and VPN transports give netType 200 and dtType 0x01
        // | 0x04 = 0x05.
        int netType = calculateNetType(capabilities);
        int dtType = calculateDtType(capabilities);

        // Only notify native when the state actually changed.
        if (netType != mLastNetType || dtType != mLastDtType) {
            Log.d(TAG, "onCapabilitiesChanged: netType=" + netType + ", dtType=" + dtType
                    + " (was: netType=" + mLastNetType + ", dtType=" + mLastDtType + ")");
            mLastNetType = netType;
            mLastDtType = dtType;
            // Capabilities are cached only on a change, so this may be older than the latest
            // callback when the type pair stayed the same.
            mLastCapabilities = capabilities;
            notifyNative(netType, dtType, buildExtraInfo(capabilities));
        }
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network,
                                         @NonNull LinkProperties linkProperties) {
        // Sends unconditionally, unlike onCapabilitiesChanged; before any capabilities arrive it
        // reports UNKNOWN, 0 and "{}".
        Log.d(TAG, "onLinkPropertiesChanged: " + network);
        // Re-notify with latest cached network type and capabilities.
        notifyNative(mLastNetType, mLastDtType, buildExtraInfo(mLastCapabilities));
    }

    @Override
    public void onLost(@NonNull Network network) {
        Log.d(TAG, "onLost: " + network);
        // Clearing the cache makes the same transport coming back later count as a change, so it
        // is reported again.
        mLastNetType = NET_TYPE_UNKNOWN;
        mLastDtType = 0;
        mLastCapabilities = null;
        notifyNative(NET_TYPE_UNKNOWN, 0, "{}");
    }

    @Override
    public void onUnavailable() {
        Log.d(TAG, "onUnavailable");
        mLastNetType = NET_TYPE_UNKNOWN;
        mLastDtType = 0;
        notifyNative(NET_TYPE_UNKNOWN, 0, "{}");
    }

    // ===================== Helper methods =====================

    private int calculateNetType(NetworkCapabilities caps) {
        // Ethernet is checked before WiFi and WiFi before cellular, so a network with Ethernet and
        // WiFi maps to 100 while its dtType carries both 0x08 and 0x04.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NET_TYPE_ETHERNET;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NET_TYPE_WIFI;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NET_TYPE_CELLULAR;
        }
        // TRANSPORT_BLUETOOTH and TRANSPORT_VPN fall back to UNKNOWN.
        return NET_TYPE_UNKNOWN;
    }

    private int calculateDtType(NetworkCapabilities caps) {
        int dtType = 0;
        // Each transport sets its own bit independently; for example, cellular plus VPN gives 0x02
        // | 0x01 = 0x03.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            dtType |= DT_TYPE_VPN;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            dtType |= DT_TYPE_MOBILE;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            dtType |= DT_TYPE_WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            dtType |= DT_TYPE_ETH;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            dtType |= DT_TYPE_BLUETOOTH;
        }
        // TRANSPORT_WIFI_AWARE exists from API 26 and TRANSPORT_LOWPAN from API 27, so older
        // devices skip these checks; LOWPAN sets the 0x40 flag.
        if (Build.VERSION.SDK_INT >= 26) {
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                dtType |= DT_TYPE_WIFI_AUXILIARY;
            }
        }
        if (Build.VERSION.SDK_INT >= 27) {
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                dtType |= DT_TYPE_BLUETOOTH_AUXILIARY;
            }
        }
        return dtType;
    }

    /**
     * Ignores caps and always returns an empty JSON object, so a null from the cache is accepted.
     */
    private String buildExtraInfo(NetworkCapabilities caps) {
        return "{}";
    }

    private void notifyNative(int netType, int dtType, String extraInfo) {
        // The volatile field is read once so that the zero check and the native call use the same
        // value.
        long nativePtr = mNativePtr;
        if (nativePtr == 0) {
            return;
        }
        try {
            nativeOnNetworkChanged(nativePtr, netType, dtType, extraInfo);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Native method not found", e);
        }
    }

    private native void nativeOnNetworkChanged(long nativePtr, int netType, int dtType,
                                                String extraInfo);
}
