// Stand-in for the device's answer to ConnectivityManager.requestNetwork(request, callback, timeoutMs): a phone without a second (mobile-data) network next to its default one.
package backend.shadows;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * A device stand-in: Robolectric's ConnectivityManager keeps a requested callback and never
 * answers it. A phone that has no second network to bring up answers a request with a timeout by
 * onUnavailable once the timeout passes, unless the app released the request before.
 */
@Implements(ConnectivityManager.class)
public class ShadowConnectivityManagerDevice extends ShadowConnectivityManager {

    @Implementation
    @Override
    protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback, int timeoutMs) {
        super.requestNetwork(request, callback, timeoutMs);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getNetworkCallbacks().contains(callback)) {
                unregisterNetworkCallback(callback);
                callback.onUnavailable();
            }
        }, timeoutMs);
    }
}
