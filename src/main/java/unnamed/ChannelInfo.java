/*
 * Copies one Wi-Fi scan result into plain fields and derives its channel number from the frequency
 * with WifiUtils.frequencyToChannel; ssid and bssid are never null.
 */
package unnamed;

import android.net.wifi.ScanResult;

import androidx.annotation.NonNull;

/**
 * 一个扫描到的 WiFi 热点及其信道
 */
public class ChannelInfo {
    @NonNull
    public String ssid = "";
    @NonNull
    public String bssid = "";
    /** 信号强度 (dBm) */
    public int level;
    /** 频率 (MHz) */
    public int frequency;
    /** 信道号 */
    public int channel;

    /**
     * Leaves ssid and bssid empty and all numbers zero.
     */
    public ChannelInfo() {
    }

    public ChannelInfo(@NonNull ScanResult scanResult) {
        // A null SSID or BSSID in the scan result becomes "" so the @NonNull fields hold.
        this.ssid = scanResult.SSID == null ? "" : scanResult.SSID;
        this.bssid = scanResult.BSSID == null ? "" : scanResult.BSSID;
        this.level = scanResult.level;
        this.frequency = scanResult.frequency;
        // The channel is computed from the frequency, not read from the scan result.
        this.channel = WifiUtils.frequencyToChannel(scanResult.frequency);
    }

    @NonNull
    @Override
    public String toString() {
        return "ChannelInfo{ssid='" + ssid + "', bssid='" + bssid + "', level=" + level
                + ", frequency=" + frequency + ", channel=" + channel + '}';
    }
}
