package unnamed;

import java.net.HttpURLConnection;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * A request session of the network layer: what to send, and the timings, retries and connection of
 * its run. Timeouts of 0 or less and a retryCount below 0 take the executor's settings.
 */
public abstract class AnimationNode {
    public int connectTimeout;
    public int readTimeout;
    public int retryCount = -1;
    public int retryNumber;
    public long startTime;
    public long requestStartTime;
    public long uploadDuration;
    public long responseDuration;
    public long requestDuration;
    public boolean failed;
    public HttpURLConnection connection;

    public abstract boolean isValid();

    /** Builds the url, parameters and headers before the request is sent. */
    public abstract void prepare();

    public abstract String getUrl();

    public abstract String getParams();

    public abstract HashMap<String, String> getHeaders();

    public abstract boolean isPost();

    public abstract boolean isGet();

    public abstract boolean hasBody();

    public abstract boolean isStopped();

    public boolean isHttps() {
        String url = getUrl();
        return url != null && url.startsWith("https://");
    }

    /** Null keeps the connection's own verifier. */
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    /** Null keeps the connection's own socket factory. */
    public SSLSocketFactory getSslSocketFactory() {
        return null;
    }
}
