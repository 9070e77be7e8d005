// Stand-in for the Tangram ad SDK's event tracker (com.qq.e.comm.plugin.stat.StatTracer): logs events locally, sends nothing.
package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class StatTracer {
    public static void trackEvent(int eventId, int value, b context, JSONObject extra) {
        GDTLogger.d("StatTracer event " + eventId + " value " + value + " " + context + (extra == null ? "" : " " + extra));
    }
}
