/*
 * Declares one callback that reports an event id, error code, event time and upload time.
 */
package unnamed;

public interface EventReporter2 {
    void report(String eventId, int errorCode, int eventTime, long uploadTime);
}
