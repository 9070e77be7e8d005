package unnamed;

/** A request of the splash SDK as its tasks read it: whom to call back, who runs it and its timeout. */
public interface HttpRequest {
    RequestCallback getCallback();

    SplashOrderProvider getExecutor();

    long getTimeout();
}
