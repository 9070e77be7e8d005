// Stands in for the renamed private framework's request timing record (com.zallalia.android.lib.okhttp.wrapper.interceptor.data.RequestTraceTimeRecord).
package com.zallalia.android.lib.okhttp.wrapper.interceptor.data;

import java.util.concurrent.ConcurrentHashMap;

/** The times (ms) at which the phases of one HTTP call happened; d gives the time between two. */
public class RequestTraceTimeRecord {

    /** The call started. */
    public static final String h = "callStart";
    /** The call ended (successfully or not). */
    public static final String i = "callEnd";

    private final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();

    /** Notes that phase happened now. */
    public void record(String phase) {
        times.put(phase, System.currentTimeMillis());
    }

    /** The time from phase from to phase to, -1 when either did not happen. */
    public long d(String from, String to) {
        Long start = times.get(from);
        Long end = times.get(to);
        if (start == null || end == null) {
            return -1L;
        }
        return end - start;
    }
}
