/*
 * Logging sink with debug, error and info levels, each taking a tag, a message and a throwable.
 */
package unnamed;

public interface Logger5 {

    void debug(String tag, String msg, Throwable throwable);

    void error(String tag, String msg, Throwable throwable);

    void info(String tag, String msg, Throwable throwable);
}
