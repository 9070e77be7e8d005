package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Registers the notification channels the app posts to (Android 8 and later need them).
 */
public final class NotificationChannelUtil {
    private NotificationChannelUtil() {
    }

    /**
     * A low-importance channel, so its ongoing notification makes no sound; creating an existing
     * channel again only updates its name.
     */
    public static void createChannel(Context context, String name, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW));
        }
    }
}
