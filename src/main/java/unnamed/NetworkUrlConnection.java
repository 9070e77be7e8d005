/*
 * Opens an HttpURLConnection for a URL, through the given Android Network when one is passed and
 * through the default route otherwise.
 */
package unnamed;

import android.net.Network;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 使用系统方式创建http连接，可指定所用的网络
 */
public class NetworkUrlConnection extends BaseHttpConnection {

    /**
     * http连接
     */
    private HttpURLConnection connection = null;


    public NetworkUrlConnection(String urlStr, Network network) {
        try {
            if (network == null) {
                URL url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();
            } else {
                URL url = new URL(urlStr);
                connection = (HttpURLConnection) network.openConnection(url);
            }
        } catch (Exception e) {
            // A malformed URL, a non-HTTP scheme or an open failure is only printed, leaving
            // connection null for getConnection to return.
            e.printStackTrace();
        }
    }


    @Override
    public HttpURLConnection getConnection() {
        return connection;
    }
}
