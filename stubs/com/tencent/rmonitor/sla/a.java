// Stand-in for RMonitor's SLA event (com.tencent.rmonitor.sla.a, obfuscated name): an event name and its parameters.
package com.tencent.rmonitor.sla;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a {
    private final String eventName;
    private final List<String> params = new ArrayList<>();

    public a(String eventName) {
        this.eventName = eventName;
    }

    /** Sets the event's parameters, in order. */
    public void p0(String... values) {
        params.clear();
        if (values != null) {
            params.addAll(Arrays.asList(values));
        }
    }

    @Override
    public String toString() {
        return eventName + params;
    }
}
