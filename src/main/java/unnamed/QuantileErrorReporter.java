/*
 * Reports quantile-parsing errors as an asynchronous monitoring event: the public entry point
 * fixes the event name, places the type and the detail into the event, and hands the event to the
 * shared reporter instance.
 */
package unnamed;

import com.tencent.rmonitor.sla.AttaEventReporter;

public class QuantileErrorReporter {
    public static final String EVENT_NAME = "QuantileErrorEvent";

    /**
     * Values meant for the type argument of reportQuantileError.
     */
    public static final String VSS_PARSER_ERROR = "vss_parser_error";
    public static final String NAME_PARSER_ERROR = "name_parser_error";
    public static final String JSON_PARSER_ERROR = "json_parser_error";

    public static void reportQuantileError(String type, String errorInfo) {
        // The type goes first and errorInfo second in the varargs array.
        reportEvent(EVENT_NAME, type, errorInfo);
    }

    private static void reportEvent(String eventName, String... params) {
        com.tencent.rmonitor.sla.a event = new com.tencent.rmonitor.sla.a(eventName);
        event.p0(params);
        AttaEventReporter.Companion.getInstance().reportAsync(event, true);
    }

}
