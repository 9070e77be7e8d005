package unnamed;

/** One request session of the network layer, made ready to run now or in the background. */
public interface RequestTask {
    /** Runs the session through every interceptor, in order, and returns the last result. */
    NetResult getResult();

    /** Runs the session in the background and hands the result to the callback through the dispatcher. */
    void enqueue(ResponseCallback callback);
}
