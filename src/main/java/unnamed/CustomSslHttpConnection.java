/*
 * Opens an HTTPS connection, through the given Android Network when one is passed or the default
 * route otherwise, and attaches a socket factory from a newly initialised TLS context. Any setup
 * failure is printed and swallowed, so getConnection can return null.
 */
package unnamed;

import android.net.Network;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class CustomSslHttpConnection extends BaseHttpConnection {
    private HttpsURLConnection connection = null;
    private SSLContext sslContext = null;

    public CustomSslHttpConnection(String urlString, Network network) {
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make SSLContext use the platform
            // defaults.
            sslContext.init(null, null, null);
            if (network == null) {
                connection = (HttpsURLConnection) (new URL(urlString)).openConnection();
            } else {
                connection = (HttpsURLConnection) network.openConnection(new URL(urlString));
            }
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpURLConnection getConnection() {
        // Null if construction failed, for example when the URL is not https and the cast throws.
        return connection;
    }
}
