// Stand-in for the fusion ad SDK's task input: a request with its timeout.
package unnamed;

public interface BaseInfo {
    /** The time the task may take, in milliseconds. */
    long getTimeout();
}
