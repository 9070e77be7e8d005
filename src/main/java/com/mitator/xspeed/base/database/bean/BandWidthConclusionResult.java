/*
 * Holds one bandwidth measurement for the BandWidthConclusionResult table: download and upload
 * figures, network type, Wi-Fi SSID and a time value, set and read through plain accessors.
 */
package com.mitator.xspeed.base.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BandWidthConclusionResult")
public class BandWidthConclusionResult {
    /**
     * Filled in by ORMLite on create; no getter or setter exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Primitive doubles default to 0.0, so a result that was never set is stored the same as a
     * measured zero.
     */
    @DatabaseField
    private double downloadResult;//下载速度
    @DatabaseField
    private double uploadResult;//上传速度
    @DatabaseField
    private String netType;//网络类型
    @DatabaseField
    private String wifiSsid;//WiFi的SSID
    @DatabaseField
    private long date;//记录时间

    public long getDate() {
        return date;
    }

    public double getDownloadResult() {
        return downloadResult;
    }

    public String getNetType() {
        return netType;
    }

    public double getUploadResult() {
        return uploadResult;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDownloadResult(double downloadResult) {
        this.downloadResult = downloadResult;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setUploadResult(double uploadResult) {
        this.uploadResult = uploadResult;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }
}
