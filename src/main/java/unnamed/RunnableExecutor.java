package unnamed;

/**
 * Utility for running an action.
 */
public interface RunnableExecutor {

    /**
     * Execute a {@code Runnable}.
     *
     * @param runnable the action to run.
     */
    void execute(Runnable runnable);
}
