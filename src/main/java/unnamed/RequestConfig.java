/*
 * A mutable holder for a request's callback, executor and timeout, filled by setters and read
 * through the HttpRequest getters.
 */
package unnamed;

public class RequestConfig implements HttpRequest {
    private RequestCallback callback;
    private SplashOrderProvider executor;
    /**
     * Stays 0 until setTimeout is called, just as the callback and executor stay null until they
     * are set.
     */
    private long timeout;



    @Override
    public RequestCallback getCallback() {
        return callback;
    }

    @Override
    public SplashOrderProvider getExecutor() {
        return executor;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setExecutor(SplashOrderProvider executor) {
        this.executor = executor;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }
}
