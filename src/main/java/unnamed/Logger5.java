package unnamed;

/**
 * Three log levels, each taking two strings and a throwable.
 */
public interface Logger5 {

    void debug(String str, String str2, Throwable th);

    void error(String str, String str2, Throwable th);

    void info(String str, String str2, Throwable th);
}
