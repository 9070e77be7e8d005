package unnamed;

/** Follows a request session of the network layer: its start, each retry and its end with the result. */
public interface Task {
    /** A retry: type is the retry number and previousState the number of attempts allowed. */
    void onStateChanged(int type, int previousState, AnimationNode node, NetResult state);

    void onTaskAdded(AnimationNode task);

    void onTaskUpdated(AnimationNode task, NetResult result);
}
