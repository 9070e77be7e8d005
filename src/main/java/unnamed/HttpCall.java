package unnamed;

/**
 * A task typed by HttpRequest and ConfigProvider that also exposes retries, timeout, cancel and
 * status.
 */
public interface HttpCall extends HttpTask<HttpRequest, ConfigProvider> {
    int getRetryCount();

    void cancel();

    long getTimeout();

    int getStatusCode();

    ConfigProvider getResponse();

    ConfigProvider getCachedResponse();
}
