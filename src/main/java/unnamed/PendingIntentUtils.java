/*
 * Builds PendingIntents for three kinds of target: an activity class, a broadcast receiver reached
 * by action, and whatever activity handles a URI. getActionPendingIntent routes through
 * getBroadcastPendingIntent, which picks its flags by SDK level, while both activity variants use
 * FLAG_UPDATE_CURRENT with FLAG_IMMUTABLE.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.zallalia.android.lib.utils.os.BuildUtils;

public class PendingIntentUtils {
    public static PendingIntent getActivityPendingIntent(Context context, Class<? extends Activity> activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, activityClass);
        // The caller's bundle is copied into a fresh Bundle, so a null bundle just yields empty
        // extras.
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Extras don't count when PendingIntents are matched, so requestCode is what tells
        // apart PendingIntents for the same activity.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent) {
        // From API 31 the broadcast PendingIntent is mutable and can be sent repeatedly; below
        // that it is immutable, and FLAG_ONE_SHOT lets it be sent only once.
        if (BuildUtils.a.f() >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getActionPendingIntent(Context context, String action, Class<?> receiverClass, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, receiverClass);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // requestCode is fixed at 0, so calls with the same action and receiver class match one
        // PendingIntent whatever their extras are.
        return getBroadcastPendingIntent(context, 0, intent);
    }

    public static PendingIntent getUriPendingIntent(Context context, String uri, int requestCode, boolean newTask) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        // Without newTask no flags are set; the intent names no component, so the system resolves
        // the target from the URI alone.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
