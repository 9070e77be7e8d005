// Stands in for the renamed private framework's download task record (com.zallalia.android.lib.download.DownloadItem); the one-letter accessors are the ones its callers use.
package com.zallalia.android.lib.download;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One download: what to fetch (url, byte range), where to (folder + file name), what it is
 * (app name, package, version, icon), how (auto start, small-file support, part size) and how far
 * it got (status, bytes done, total). Its id comes from the url and the range (see h/k).
 */
public class DownloadItem {

    public static final int STATUS_NEW = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_HAS_DOWNLOADED = 5;
    public static final int STATUS_FAILED = 6;
    public static final int STATUS_DELETED = 9;

    /** The separator of the range key built by h. */
    public static final String S = "_";

    private String downloadUrl = "";
    private String fileName = "";
    private String fileFolder = "";
    private String md5 = "";
    private String iconUrl = "";
    private String appName = "";
    private String packageName = "";
    private long versionCode = 0L;
    private String downloadDesc = "";
    private boolean forceRestart = false;
    private boolean showNotification = true;
    private boolean allowMobileNetwork = true;
    private boolean autoStart = true;
    private boolean smallFileSupport = false;
    private int minPartSizeKB = 0;
    /** An unnamed.DownloadListener (kept untyped so this class builds without it; see DownloadRangeManager). */
    private Object listener;

    private long rangeStart = 0L;
    private long rangeLength = -1L;
    private long maxFileSize = -1L;
    private volatile int status = STATUS_NEW;
    private volatile int pauseReason = 0;
    private volatile long finished = 0L;
    private volatile long total = 0L;
    private long downloadId = 0L;

    /** The key of a byte range: offset, length and file size joined with separator. */
    public static String h(String separator, long offset, long length, long fileSize) {
        return offset + separator + length + separator + fileSize;
    }

    /** The id of the download of url's range rangeKey. */
    public static long k(String url, String rangeKey) {
        String text = (url == null ? "" : url) + "#" + (rangeKey == null ? "" : rangeKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            long id = 0L;
            for (int i = 0; i < 8; i++) {
                id = (id << 8) | (digest[i] & 0xFFL);
            }
            return id & Long.MAX_VALUE;
        } catch (NoSuchAlgorithmException e) {
            return text.hashCode() & 0x7FFFFFFFL;
        }
    }

    // ---- what to download ----

    public void f0(String url) {
        this.downloadUrl = url == null ? "" : url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void k0(String fileName) {
        this.fileName = fileName == null ? "" : fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileFolder(String folder) {
        this.fileFolder = folder == null ? "" : folder;
    }

    /** The path of the downloaded file. */
    public String t() {
        String name = fileName;
        if (name.isEmpty()) {
            int slash = downloadUrl.lastIndexOf('/');
            name = slash >= 0 ? downloadUrl.substring(slash + 1) : downloadUrl;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            if (name.isEmpty()) {
                name = String.valueOf(q());
            }
        }
        if (fileFolder.isEmpty()) {
            return name;
        }
        return fileFolder.endsWith(File.separator) ? fileFolder + name : fileFolder + File.separator + name;
    }

    /** The expected MD5 of the file ("" when not checked). */
    public void X(String md5) {
        this.md5 = md5 == null ? "" : md5;
    }

    public String getMd5() {
        return md5;
    }

    // ---- what it is ----

    public void a0(String iconUrl) {
        this.iconUrl = iconUrl == null ? "" : iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void d0(String appName) {
        this.appName = appName == null ? "" : appName;
    }

    public String getAppName() {
        return appName;
    }

    public void s0(String packageName) {
        this.packageName = packageName == null ? "" : packageName;
    }

    /** The package name of the app being downloaded. */
    public String j() {
        return packageName;
    }

    public void B0(long versionCode) {
        this.versionCode = versionCode;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void i0(String desc) {
        this.downloadDesc = desc == null ? "" : desc;
    }

    public String getDownloadDesc() {
        return downloadDesc;
    }

    // ---- how ----

    /** Whether an existing partial file is thrown away and the download starts over. */
    public void y0(boolean forceRestart) {
        this.forceRestart = forceRestart;
    }

    public boolean isForceRestart() {
        return forceRestart;
    }

    /** Whether a notification shows the download. */
    public void V(boolean show) {
        this.showNotification = show;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    /** Whether the download may run on a mobile network. */
    public void q0(boolean allow) {
        this.allowMobileNetwork = allow;
    }

    public boolean isAllowMobileNetwork() {
        return allowMobileNetwork;
    }

    /** Whether the download starts as soon as it is added. */
    public void g0(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setSmallFileSupport(boolean support) {
        this.smallFileSupport = support;
    }

    /** Whether small files are fetched in one part of at least 50 KB. */
    public boolean C0() {
        return smallFileSupport;
    }

    /** The smallest part (KB) one request fetches. */
    public void c0(int kb) {
        this.minPartSizeKB = kb;
    }

    public int n() {
        return minPartSizeKB;
    }

    public void b0(Object listener) {
        this.listener = listener;
    }

    public Object getListener() {
        return listener;
    }

    // ---- range and progress ----

    /** Sets the byte range (length -1: to the end) and the largest file size accepted (-1: any). */
    public void setRange(long offset, long length, long maxFileSize) {
        this.rangeStart = Math.max(0L, offset);
        this.rangeLength = length;
        this.maxFileSize = maxFileSize;
        this.downloadId = k(downloadUrl, h(S, offset, length, maxFileSize));
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public long getRangeLength() {
        return rangeLength;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    /** The download id. */
    public long q() {
        if (downloadId == 0L) {
            downloadId = k(downloadUrl, h(S, rangeStart, rangeLength, maxFileSize));
        }
        return downloadId;
    }

    /** The status (STATUS_*). */
    public int J() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPauseReason() {
        return pauseReason;
    }

    public void setPauseReason(int reason) {
        this.pauseReason = reason;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /** Progress in percent (0 when the size is not known yet). */
    public int getProgress() {
        return total <= 0 ? 0 : (int) Math.min(100L, finished * 100L / total);
    }

    @Override
    public String toString() {
        return "DownloadItem{id=" + q() + ", url='" + downloadUrl + "', file='" + t() + "', status=" + status
                + ", " + finished + "/" + total + ", package='" + packageName + "'}";
    }
}
