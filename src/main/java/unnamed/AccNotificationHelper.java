/*
 * Builds the ongoing foreground notification for the VPN service and refreshes it with traffic
 * figures. initNotificationViews must run before updateNotificationContent or
 * buildStatsNotification, because it creates the shared builder and custom RemoteViews layout that
 * those two reuse. buildStatsNotification reads cumulative counters from VpnComm and turns the
 * change since its previous call into a rate. It then passes the text to
 * updateNotificationContent, which rebuilds the notification. buildNotification is a standalone
 * variant that uses the standard title and text rather than the custom layout.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.talrolor.mnavpncomm.wrapper.VpnComm;

public class AccNotificationHelper {
    /**
     * Counter values seen at the previous buildStatsNotification call. Because they start at zero,
     * the first call reports the whole counter as its increment.
     */
    private long lastSendBytes = 0;
    private long lastRecvBytes = 0;
    private long currentSendBytes = 0;
    private long currentRecvBytes = 0;
    private NotificationCompat.Builder builder;
    private RemoteViews remoteViews;
    private static final String MAIN_ACTIVITY_CLASS = "com.tencent.xriver.base.main.MainActivity";

    /**
     * Uses decimal units. Below 1000 it prints whole bytes, otherwise kilobytes as a float, so
     * 1500 gives "1.5 kB".
     */
    private String formatBytes(long bytes) {
        if (bytes < 1000) {
            return bytes + " B";
        } else {
            return (bytes / 1000.0f) + " kB";
        }
    }

    public Notification buildNotification(Context context, String packageName, String channelId) {
        Intent intent = new Intent();
        // The intent names a fixed activity class inside packageName, so tapping the notification
        // opens that activity.
        intent.setClassName(packageName, MAIN_ACTIVITY_CLASS);
        // 创建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "mocmnavpn_channel_id");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(context.getString(R.string.app_name) + context.getString(R.string.is_acc_for_you));
        builder.setContentText(context.getString(R.string.plz_click_to_check));
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // The platform requires a mutability flag on PendingIntents. FLAG_UPDATE_CURRENT lets a
        // later call with request code 0 update the existing intent instead of making a new one.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Notification notification = builder.build();
        // 创建通知渠道
        NotificationChannelUtil.createChannel(context, context.getString(R.string.vpn_service_channel_name), "mocmnavpn_channel_id");
        // FLAG_FOREGROUND_SERVICE ties the notification to the running foreground service.
        // FLAG_ONLY_ALERT_ONCE keeps later updates from sounding or vibrating again.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONLY_ALERT_ONCE;
        return notification;
    }

    /**
     * Needs initNotificationViews to have run first, otherwise remoteViews and builder are null
     * and this throws NullPointerException. The two strings go on two lines of traffic_detail, and
     * time_text gets the current clock text.
     */
    public Notification updateNotificationContent(String traffic, String time) {
        remoteViews.setTextViewText(R.id.traffic_detail, traffic + "\n" + time);
        remoteViews.setTextViewText(R.id.time_text, TimeUtil.getCurrentTimeText());
        builder.setContent(remoteViews);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONLY_ALERT_ONCE;
        // 更新通知
        return notification;
    }

    /**
     * The "/s" figures are the counter deltas since the previous call of this method, so they
     * match real per-second rates only when it is called once a second.
     */
    public Notification buildStatsNotification() {
        // 更新网速
        currentRecvBytes = VpnComm.getFlowStat(2, 2002);
        // Example: if the counter was 5000 at the last call and is 7500 now, the increment 2500 is
        // shown as "2.5 kB/s".
        long recvIncrement = currentRecvBytes - lastRecvBytes;
        String recvRate = formatBytes(recvIncrement) + "/s";
        lastRecvBytes = currentRecvBytes;

        currentSendBytes = VpnComm.getFlowStat(2, 1002);
        long sendIncrement = currentSendBytes - lastSendBytes;
        String sendRate = formatBytes(sendIncrement) + "/s";
        lastSendBytes = currentSendBytes;

        // Following the labels in the text below, the 102 readings fill the WiFi slot and the 202
        // readings fill the 4G slot.
        long wifi1001 = VpnComm.getFlowStat(102, 1001);
        long data1001 = VpnComm.getFlowStat(202, 1001);
        long wifi2003 = VpnComm.getFlowStat(102, 2003);
        long data2003 = VpnComm.getFlowStat(202, 2003);

        return updateNotificationContent(
                "Send: totalCount(WiFi/4G):" + wifi1001 + "/" + data1001 + " || " + sendRate,
                "Recv: totalCount(WiFi/4G):" + wifi2003 + "/" + data2003 + " || " + recvRate);
    }

    /**
     * Creates the builder and RemoteViews that updateNotificationContent mutates. Calling it again
     * replaces both and drops any earlier text. The layout starts with the launcher icon, the app
     * name and the click prompt.
     */
    public void initNotificationViews(Context context, String packageName, String channelId) {
        int iconResId = R.mipmap.ic_launcher;
        String title = context.getString(R.string.app_name);
        String content = context.getString(R.string.plz_click_to_check);

        Intent intent = new Intent();
        intent.setClassName(packageName, MAIN_ACTIVITY_CLASS);
        builder = new NotificationCompat.Builder(context, "mocmnavpn_channel_id");
        builder.setSmallIcon(iconResId);
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationChannelUtil.createChannel(context, context.getString(R.string.vpn_service_channel_name), "mocmnavpn_channel_id");
        remoteViews = new RemoteViews(packageName, R.layout.notification_layout);
        remoteViews.setImageViewResource(R.id.iconIv, iconResId);
        remoteViews.setTextViewText(R.id.content_title, title);
        remoteViews.setTextViewText(R.id.content_text, content);
    }
}
