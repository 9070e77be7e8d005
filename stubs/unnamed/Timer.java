// Stand-in for the fusion ad SDK's timed task result: whether it finished and how long it took.
package unnamed;

public interface Timer {
    boolean isFinished();

    /** Milliseconds the task took. */
    long getDuration();
}
