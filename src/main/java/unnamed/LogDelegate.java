package unnamed;

/**
 * Interface to handle logging, one method per level.
 */
public interface LogDelegate {
    /**
     * Log an error level
     */
    void error(String tag, String msg);

    /**
     * Log a warning level
     */
    void warn(String tag, String msg);

    /**
     * Log an info level
     */
    void info(String tag, String msg);

    /**
     * Log a debug level
     */
    void debug(String tag, String msg);
}
