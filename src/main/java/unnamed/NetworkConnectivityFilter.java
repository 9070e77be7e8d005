/*
 * Checks device connectivity before a result is passed on. transform returns the given body
 * unchanged unless the host and its context exist and no available active network is found. In
 * that case it substitutes an error result with code 20006, flagged as loading.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public  class NetworkConnectivityFilter implements PairTransformer {
    private static final int NETWORK_ERROR_CODE = 20006;
    private final AdSessionManager host;

    NetworkConnectivityFilter(AdSessionManager host) {
        this.host = host;
    }

    private static boolean isNetworkConnected(Context context) {
        if(null == context) {
            return false;
        } else {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if(null == cm) {
                return false;
            } else {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // No active network, or one reported as unavailable, counts as disconnected.
                return ni != null? ni.isAvailable():false;
            }
        }
    }

    @Override public NetResult transform(AnimationNode llAdRequest, NetResult body) {
        // Without a host or context the check cannot run, so the body passes through.
        if(this.host == null) {
            return body;
        } else {
            Context context = this.host.getContext();
            if(null == context) {
                return body;
            } else {
                if(!isNetworkConnected(context)) {
                    NetResult response = ReportInterceptor.createErrorResult(20006, "The network is not connected, please check");
                    response.loading = true;
                    return response;
                }

                return body;
            }
        }
    }

}
