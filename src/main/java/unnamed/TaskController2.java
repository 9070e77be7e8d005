package unnamed;

/**
 * Four no-argument lifecycle commands. The interface itself sets no call order.
 */
public interface TaskController2 {
    void start();
    void stop();
    void pause();
    void resume();
}
