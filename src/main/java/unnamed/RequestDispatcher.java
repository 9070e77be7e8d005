package unnamed;

/** Hands a finished request's result to its callback, on the thread the dispatcher chooses. */
public interface RequestDispatcher {
    void dispatch(NetResult response, ResponseCallback callback);
}
