package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zallalia.android.lib.utils.os.BuildUtils;

public class PendingIntentUtils {
    public static PendingIntent getActivityPendingIntent(Context context, Class<? extends Activity> activityClass, Bundle bundle, int i) {
        Intent intent = new Intent(context, activityClass);
        // putAll copies the caller's entries into a fresh Bundle, so a null bundle yields empty
        // extras.
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        intent.putExtras(extras);
        intent.setFlags(268468224);
        // Extras don't count when PendingIntents are matched, so the request code i is what tells
        // apart PendingIntents for the same activity.
        return PendingIntent.getActivity(context, i, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, int i, Intent intent) {
        // The flag set changes when BuildUtils.a.f() is 31 or more.
        if (BuildUtils.a.f() >= 31) {
            return PendingIntent.getBroadcast(context, i, intent, 33554432);
        }
        return PendingIntent.getBroadcast(context, i, intent, 1140850688);
    }

    public static PendingIntent getActionPendingIntent(Context context, String action, Class<?> receiverClass, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, receiverClass);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The request code is always 0, so calls that differ only in extras share one
        // PendingIntent.
        return getBroadcastPendingIntent(context, 0, intent);
    }

    public static PendingIntent getUriPendingIntent(Context context, String str, int i, boolean z) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(str));
        if (z) {
            intent.setFlags(268468224);
        }
        return PendingIntent.getActivity(context, i, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
    }
}
