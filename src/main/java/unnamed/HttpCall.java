package unnamed;

/**
 * A task typed by HttpRequest2 and ConfigProvider that also exposes retries, timeout, cancel and
 * status.
 */
public interface HttpCall extends HttpTask<HttpRequest2, ConfigProvider> {
    int getRetryCount();

    void cancel();

    long getTimeout();

    int getStatusCode();

    ConfigProvider getResponse();

    ConfigProvider getCachedResponse();
}
