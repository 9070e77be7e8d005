/*
 * Tagged logging interface with four levels. Error and warn also have overloads that take a
 * Throwable.
 */
package unnamed;

public interface GathererLogSink {

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable error);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable error);

    void info(String tag, String msg);

    void debug(String tag, String msg);
}
