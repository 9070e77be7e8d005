/*
 * Reports whether the device has a connected active network. A null context, a missing
 * ConnectivityManager, no active network or any thrown error yields false and is logged.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            FusionAdLog.warn("isNetworkConnected: null context");
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Needs both isConnected and the CONNECTED state; a network that is still
                // connecting counts as offline.
                return activeNetworkInfo != null && activeNetworkInfo.isConnected()
                        && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            } catch (Throwable th) {
                // A failed lookup is logged and falls through to the not-connected result.
                FusionAdLog.error("isNetworkConnected", th);
            }
        }
        FusionAdLog.warn("isNetworkConnected: not connected");
        return false;
    }
}
