package unnamed;

/** Receives the result of a request of the network layer. */
public interface ResponseCallback {
    void onResponse(NetResult response);
}
