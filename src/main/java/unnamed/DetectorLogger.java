package unnamed;

/**
 * Where a widget's sensor detector writes its log lines (the host app picks the sink).
 */
public interface DetectorLogger {
    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
