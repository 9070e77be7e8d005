/*
 * Stores per-app download and state data in the OverseaGameExtraInfo table, keyed by an app ID the
 * caller supplies rather than a generated id. Column names are given explicitly, so renaming the
 * m-prefixed fields leaves the schema alone, while changing a columnName changes it. Accessors
 * only copy values: progress, byte counts and state are never cross-checked, so callers keep them
 * consistent.
 */
package com.mitator.xspeed.base.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Declared final, so no subclass can add columns to this mapping.
 */
@DatabaseTable(tableName = "OverseaGameExtraInfo")
public final class OverseaGameExtraInfoBean {
    /**
     * id = true makes this the caller-supplied primary key, so it must be set before saving;
     * ORMLite's queryForId and update find rows by it, and two objects with the same value address
     * one row.
     */
    @DatabaseField(columnName = "appId", id = true)
    private String mAppId;//应用包名

    @DatabaseField(columnName = "packageName")
    private String mPackageName;//实际游戏包名

    @DatabaseField(columnName = "state")
    private int mState;//海外游戏状态

    /**
     * Not derived from the byte counts here; 512 of 1024 bytes shows as 50 only if the caller sets
     * 50.
     */
    @DatabaseField(columnName = "downloadProgress")
    private int mDownloadProgress;//已下载的进度（0-100）

    @DatabaseField(columnName = "downloadUrl")
    private String mDownloadUrl;//下载地址

    /**
     * Defaults to 0 when unset, like every numeric field here.
     */
    @DatabaseField(columnName = "downloadId")
    private int mDownloadId;//下载ID

    @DatabaseField(columnName = "fileDir")
    private String mFileDir;//下载文件的目录

    /**
     * Longs so sizes beyond the int range of about 2.1 GB fit; mTotalBytes of 0 leaves any ratio
     * of the two undefined.
     */
    @DatabaseField(columnName = "downloadedBytes")
    private long mDownloadedBytes;//已下载文件的大小，单位：字节

    @DatabaseField(columnName = "totalBytes")
    private long mTotalBytes;//需下载文件的总大小，单位：字节

    /**
     * 获取应用包名，作为保存数据的主键
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * 获取实际游戏包名
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 获取海外游戏状态
     */
    public int getState() {
        return mState;
    }

    /**
     * 获取已下载的进度
     */
    public int getDownloadProgress() {
        return mDownloadProgress;
    }

    /**
     * 获取下载地址
     */
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    /**
     * 获取下载ID
     */
    public int getDownloadId() {
        return mDownloadId;
    }

    /**
     * 获取下载文件的目录
     */
    public String getFileDir() {
        return mFileDir;
    }

    /**
     * 获取已下载文件的大小，单位：字节
     */
    public long getDownloadedBytes() {
        return mDownloadedBytes;
    }

    /**
     * 获取需下载文件的总大小，单位：字节
     */
    public long getTotalBytes() {
        return mTotalBytes;
    }

    /**
     * 设置应用包名
     */
    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * 设置实际游戏包名
     */
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * 设置海外游戏状态
     */
    public void setState(int state) {
        mState = state;
    }

    /**
     * 设置已下载的进度
     */
    public void setDownloadProgress(int downloadProgress) {
        mDownloadProgress = downloadProgress;
    }

    /**
     * 设置下载地址
     */
    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    /**
     * 设置下载ID
     */
    public void setDownloadId(int downloadId) {
        mDownloadId = downloadId;
    }

    /**
     * 设置下载文件的目录
     */
    public void setFileDir(String fileDir) {
        mFileDir = fileDir;
    }

    /**
     * 设置已下载文件的大小，单位：字节
     */
    public void setDownloadedBytes(long downloadedBytes) {
        mDownloadedBytes = downloadedBytes;
    }

    /**
     * 设置需下载文件的总大小，单位：字节
     */
    public void setTotalBytes(long totalBytes) {
        mTotalBytes = totalBytes;
    }

    /**
     * Lists all nine fields with no separators between entries.
     */
    @Override
    public String toString() {
        return "OverseaGameExtraInfoBean{" +
                "mAppId='" + mAppId + '\'' +
                "mPackageName='" + mPackageName + '\'' +
                "mState=" + mState +
                "mDownloadProgress=" + mDownloadProgress +
                "mDownloadUrl='" + mDownloadUrl + '\'' +
                "mDownloadId=" + mDownloadId +
                "mFileDir='" + mFileDir + '\'' +
                "mDownloadedBytes=" + mDownloadedBytes +
                "mTotalBytes=" + mTotalBytes +
                '}';
    }


}
