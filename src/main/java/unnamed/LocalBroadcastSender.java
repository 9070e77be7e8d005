/*
 * Caches network state in static fields behind one lock: type, mask, active-network handle,
 * display name, channel info, Wi-Fi info, scan results, and private DNS mode and server. refresh
 * fills most of them from system services. init and onNetworkChange also store channel info and
 * move the current DNS values into the previous ones, so each NetworkEvent compares against the
 * last init or change. Getters only read the cache, except that Wi-Fi getters trigger a refresh
 * while no WifiInfo is cached. Until CoreAppContext is set, as init does, refresh(null) reads
 * nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.mitator.xspeed.core.networkchange.NetworkChangeMonitor;
import com.mitator.xspeed.core.networkchange.NetworkChangeObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the current network and Wi-Fi state for the app's screens and reports, refreshes it when the
 * system says the network changed (and then posts a NetworkEvent), and sends the app-internal
 * broadcasts that tell listeners the Wi-Fi details or the location grant changed.
 */
public final class LocalBroadcastSender {
    /** Sent inside the app when the Wi-Fi details were read again. */
    public static final String ACTION_WIFI_INFO_CHANGED = ".action.WIFI_INFO_CHANGED";
    /** Sent inside the app once location access, needed for Wi-Fi details, was granted. */
    public static final String ACTION_LOCATION_GRANTED = ".action.LOCATION_GRANTED";

    /**
     * Guards every static field below. refresh reads the system outside it and writes all fields
     * in one locked block.
     */
    private static final Object LOCK = new Object();
    private static int sNetworkType;
    private static int sNetworkMask;
    private static long sNetworkId;
    private static String sNetworkName = "";
    /**
     * Set only by init and onNetworkChange, never by refresh, so reinit and the broadcasts leave
     * it as of the last network change.
     */
    private static NetworkChannelInfo sNetworkInfo;
    private static String sPrivateDnsMode;
    /**
     * The previous DNS values hold the current ones as of the last init or onNetworkChange, so
     * plain refreshes in between do not shift them.
     */
    private static String sPreviousPrivateDnsMode;
    private static String sPrivateDnsServer;
    private static String sPreviousPrivateDnsServer;
    /**
     * Null until a refresh reads a WifiInfo; wifi() treats null as the cue to refresh again.
     */
    private static WifiInfo sWifiInfo;
    /**
     * refresh replaces this list whole rather than changing it in place, so a list already handed
     * out stays the same while a caller iterates it.
     */
    private static List<ScanResult> sScanResults = Collections.emptyList();

    private LocalBroadcastSender() {
    }

    public static void init(Context context) {
        CoreAppContext.set(context);
        refresh(context);
        // Channel info is read after refresh and outside the lock, then stored in the same locked
        // block as the DNS baseline.
        NetworkChannelInfo info = NetworkChannelInfo.from(context);
        synchronized (LOCK) {
            sNetworkInfo = info;
            // Sets the baseline, so the first onNetworkChange reports DNS changes relative to
            // startup.
            sPreviousPrivateDnsMode = sPrivateDnsMode;
            sPreviousPrivateDnsServer = sPrivateDnsServer;
        }
    }

    /**
     * Only re-reads the cached state; channel info and the DNS baseline keep their values.
     */
    public static void reinit(Context context) {
        refresh(context);
    }

    public static void refreshWifiInfo(Context context) {
        refresh(context);
    }

    /**
     * Called by the connectivity receiver: reads the state again and, when the default network,
     * its type or its channels differ from before, hands the change to NetworkChangeObserver's
     * listeners and posts it to NetworkChangeMonitor.
     */
    public static void onNetworkChange(Context context, Intent intent) {
        int previousType;
        int previousMask;
        long previousId;
        String previousName;
        NetworkChannelInfo previousInfo;
        // Takes the snapshot before refresh overwrites these fields, so the change can compare old
        // against new.
        synchronized (LOCK) {
            previousType = sNetworkType;
            previousMask = sNetworkMask;
            previousId = sNetworkId;
            previousName = sNetworkName;
            previousInfo = sNetworkInfo;
        }
        // Runs without LOCK held; refresh takes the lock itself for its final write.
        refresh(context);
        NetworkChannelInfo info = NetworkChannelInfo.from(context);
        NetworkEvent event;
        NetworkChangeEvent change;
        synchronized (LOCK) {
            sNetworkInfo = info;
            // Built with the old DNS baseline; the next two lines then move the baseline to the
            // current values.
            event = new NetworkEvent(previousMask, sNetworkMask, previousType, sNetworkType, "", "",
                    sPreviousPrivateDnsMode, sPrivateDnsMode, sPreviousPrivateDnsServer, sPrivateDnsServer,
                    null, info);
            sPreviousPrivateDnsMode = sPrivateDnsMode;
            sPreviousPrivateDnsServer = sPrivateDnsServer;
            change = new NetworkChangeEvent(previousType, sNetworkType, previousId, sNetworkId, previousInfo, info,
                    previousName, sNetworkName);
        }
        LogHelper.logDebug("LocalBroadcastSender onNetworkChange action:"
                + (intent == null ? "" : intent.getAction()) + ", " + change);
        // Observer listeners hear only of a different type, network handle or dtType, while the
        // monitor gets the event on its own test, so either, both or neither may fire. Example:
        // type unchanged but handle 100 becomes 200, so observers are notified.
        if (change.preNetType != change.curNetType || change.preNetId != change.curNetId
                || change.lastDtType != change.dtType) {
            NetworkChangeObserver.notifyNetworkChanged(change);
        }
        if (event.isNetworkChanged()) {
            NetworkChangeMonitor.INSTANCE.postEvent(event);
        }
    }

    // ---- broadcasts

    public static void send(Context context) {
        // Refreshes before sending, so receivers that call the getters see the state that prompted
        // the broadcast.
        refresh(context);
        // The action is the package name plus the suffix, e.g. package a.b gives
        // a.b.action.WIFI_INFO_CHANGED.
        send(context, new Intent(context.getPackageName() + ACTION_WIFI_INFO_CHANGED));
    }

    /**
     * Sends intent to this app's own receivers only.
     */
    public static void send(Context context, Intent intent) {
        // A null context or intent sends nothing and throws nothing.
        if (context == null || intent == null) {
            return;
        }
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void notifyLocationGranted(Context context) {
        refresh(context);
        send(context, new Intent(context.getPackageName() + ACTION_LOCATION_GRANTED));
    }

    public static void notifyPermissionGranted(Context context) {
        // Passes the application context on, so the refresh and the broadcast use it rather than
        // the caller's context.
        notifyLocationGranted(context.getApplicationContext());
    }

    // ---- network type

    public static int getNetworkType() {
        synchronized (LOCK) {
            return sNetworkType;
        }
    }

    public static int getNetType() {
        return getNetworkType();
    }

    public static int getCurrentNetType() {
        return getNetworkType();
    }

    // ---- private DNS

    public static String getPrivateDnsMode() {
        synchronized (LOCK) {
            return sPrivateDnsMode;
        }
    }

    public static String getPreviousPrivateDnsMode() {
        synchronized (LOCK) {
            return sPreviousPrivateDnsMode;
        }
    }

    public static String getPrivateDnsServer() {
        synchronized (LOCK) {
            return sPrivateDnsServer;
        }
    }

    public static String getPreviousPrivateDnsServer() {
        synchronized (LOCK) {
            return sPreviousPrivateDnsServer;
        }
    }

    // ---- Wi-Fi

    public static String getWifiSsid() {
        WifiInfo info = wifi();
        // The platform's unknown-SSID value counts as no SSID, the same as a missing WifiInfo, and
        // gives "".
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return info.getSSID();
    }

    public static String getCurWifiSsid() {
        return getWifiSsid();
    }

    public static int getWifiRssi() {
        WifiInfo info = wifi();
        // Gives -127 when no WifiInfo is cached, even after the refresh wifi() attempts.
        return info == null ? -127 : info.getRssi();
    }

    /**
     * The Wi-Fi signal in levels 0 to 4.
     */
    @SuppressWarnings("deprecation")
    public static int getWifiSignal() {
        WifiInfo info = wifi();
        // WifiInfo reports network id -1 when not connected, which maps to level 0. Otherwise the
        // RSSI is bucketed into 5 levels, 0 to 4.
        return info == null || info.getNetworkId() == -1 ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }

    /**
     * The access point's BSSID, or "" when not on Wi-Fi.
     */
    public static String getRouterMac() {
        WifiInfo info = wifi();
        String bssid = info == null ? null : info.getBSSID();
        // This literal placeholder address is treated like a null BSSID; both give "".
        return bssid == null || "02:00:00:00:00:00".equals(bssid) ? "" : bssid;
    }

    /**
     * The band of the current Wi-Fi connection.
     */
    public static BandUtils getCurWifiFrequencyInfo() {
        WifiInfo info = wifi();
        // With no WifiInfo the result is BandUtils.DEFAULT instead of a band derived from a
        // frequency.
        return info == null ? BandUtils.DEFAULT : BandUtils.of(info.getFrequency());
    }

    public static String getCurWifiChannelId() {
        // Returns the same BSSID text as getRouterMac.
        return getRouterMac();
    }

    public static int getCurWifiChannelNumber() {
        WifiInfo info = wifi();
        // 0 stands for no WifiInfo; any other value comes from WifiUtils.frequencyToChannel.
        return info == null ? 0 : WifiUtils.frequencyToChannel(info.getFrequency());
    }

    /**
     * The current channel and signal level as "channel_level", e.g. "36_4".
     */
    public static String getChannelInfo() {
        // With no WifiInfo both parts are 0, giving "0_0".
        return getCurWifiChannelNumber() + "_" + getWifiSignal();
    }

    /**
     * The current channel and the number of access points of the last scan on it, the current one
     * included, as "channel_count", e.g. "36_3".
     */
    public static String getCurWifiBandwidthChannel() {
        int channel = getCurWifiChannelNumber();
        int count = 0;
        for (ScanResult result : scanResults()) {
            // channel > 0 keeps the count at 0 when no channel is known, so that case gives "0_0"
            // whatever the scan holds.
            if (channel > 0 && WifiUtils.frequencyToChannel(result.frequency) == channel) {
                count++;
            }
        }
        return channel + "_" + count;
    }

    /**
     * Every access point of the last Wi-Fi scan.
     */
    public static List<ChannelInfo> getCurWifiChannelInfos() {
        List<ChannelInfo> list = new ArrayList<>();
        // Uses the scan cached by the last refresh; an empty or unreadable scan yields an empty
        // list.
        for (ScanResult result : scanResults()) {
            list.add(new ChannelInfo(result));
        }
        return list;
    }

    // ---- cellular

    public static String getCellId() {
        return NetworkInfoProvider.getPcell();
    }

    // ---- reading

    private static WifiInfo wifi() {
        synchronized (LOCK) {
            // A cached WifiInfo is returned without a system read; only a null cache triggers one.
            if (sWifiInfo != null) {
                return sWifiInfo;
            }
        }
        // Called outside the lock because refresh locks itself. With no stored app context,
        // refresh does nothing and null comes back, and the next call tries again.
        refresh(null);
        synchronized (LOCK) {
            return sWifiInfo;
        }
    }

    private static List<ScanResult> scanResults() {
        synchronized (LOCK) {
            return sScanResults;
        }
    }

    @SuppressLint("MissingPermission")
    private static void refresh(Context context) {
        // A null context falls back to the one CoreAppContext holds; with neither, every cached
        // value stays as it was.
        Context ctx = context != null ? context.getApplicationContext() : CoreAppContext.get();
        if (ctx == null) {
            return;
        }
        int type = NetworkFlags.getNetworkType(ctx);
        int mask = NetworkFlags.getNetworkMask(ctx);
        WifiInfo wifiInfo = StringHelper.wifiInfo(ctx);
        List<ScanResult> scans;
        try {
            WifiManager wm = StringHelper.wifiManager(ctx);
            // Reading scan results can throw SecurityException; that case, like a missing
            // WifiManager, becomes an empty list below.
            scans = wm == null ? null : wm.getScanResults();
        } catch (SecurityException e) {
            scans = null;
        }
        long networkId = 0;
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Network active = connectivity == null ? null : connectivity.getActiveNetwork();
            // The handle of the active network lets onNetworkChange tell networks apart; 0 means
            // none or not readable.
            networkId = active == null ? 0 : active.getNetworkHandle();
        } catch (SecurityException e) {
            networkId = 0;
        }
        // Wi-Fi uses the SSID, mobile the operator name, and any other type an empty name.
        String networkName = NetworkFlags.isWifi(type) ? StringHelper.getWifiSsid(ctx)
                : NetworkFlags.isMobile(type) ? NetworkInfoProvider.getOperatorName() : "";
        // Read on every API level; Settings.Global returns null when the setting is unset.
        String dnsMode = Settings.Global.getString(ctx.getContentResolver(), "private_dns_mode");
        String dnsServer = null;
        // The private DNS server is read only from API 28 and only while private DNS is active;
        // otherwise it stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Network network = cm == null ? null : cm.getActiveNetwork();
                LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
                if (lp != null && lp.isPrivateDnsActive()) {
                    dnsServer = lp.getPrivateDnsServerName();
                }
            } catch (SecurityException e) {
                dnsServer = null;
            }
        }
        // Writing all fields in one block means onNetworkChange's locked reads never mix values
        // from two refreshes.
        synchronized (LOCK) {
            sNetworkType = type;
            sNetworkMask = mask;
            sNetworkId = networkId;
            sNetworkName = networkName;
            sWifiInfo = wifiInfo;
            // A null scan becomes an empty list, so scanResults() never returns null.
            sScanResults = scans == null ? Collections.emptyList() : new ArrayList<>(scans);
            sPrivateDnsMode = dnsMode;
            sPrivateDnsServer = dnsServer;
        }
    }
}
