// Stands in for the renamed private framework's download notification manager (com.zallalia.android.lib.notification.DownloadNotifyManager).
package com.zallalia.android.lib.notification;

import android.app.NotificationManager;
import android.content.Context;

/** The notifications of downloads: one per download, its id derived from the download id. */
public final class DownloadNotifyManager {

    public static final DownloadNotifyManager a_4 = new DownloadNotifyManager();

    private static final int ID_BASE = 0x10000;

    private DownloadNotifyManager() {
    }

    /** The notification id of the download downloadId. */
    public int g(long downloadId) {
        return ID_BASE + (int) ((downloadId ^ (downloadId >>> 32)) & 0x7FFF);
    }

    /** Removes the notification notifyId. */
    public void d(Context context, int notifyId) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
