/*
 * Sends a DNS report map to a Platform class looked up by reflection when this class loads, so
 * sendReport returns false on every call if that class is absent. The map becomes a JSON object
 * prefixed with a fixed "OnHttpDnsReport:HDNSGetHostByName," tag. The sendMessage method is looked
 * up on first use and cached in a static field.
 */
package com.jalnovel.oversea.httpdns;

import com.jalnovel.oversea.httpdns.base.log.DnsLog;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class PlatformReporter {

    private static Method sendMethod;
    private static Class platformClass;

    static {
        try {
            platformClass = Class.forName(
                    "com.jalnovel.oversea.httpdns.platform.Platform"
            );
        } catch (Exception e) {
            DnsLog.d("Can not find Platform class");
            platformClass = null;
        }
    }

    /**
     * Any exception while filling the JSON yields "", and that empty message is still sent.
     */
    private static String buildReportMessage(Map<String, String> map) {
        JSONObject json = new JSONObject();
        try {
            Iterator<String> keys = map.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = map.get(key);
                json.put(key, value);
            }
            return "OnHttpDnsReport:" + "HDNSGetHostByName" + "," + json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean sendReport(Map<String, String> map) {
        if (null == platformClass) {
            return false;
        }
        try {
            String msg = buildReportMessage(map);
            Method m = sendMethod;
            if (null == m) {
                // Looks for a public sendMessage(String). It is invoked with a null receiver, so
                // it must be static.
                m = platformClass.getMethod("sendMessage", new Class[]{
                        String.class
                });
                sendMethod = m;
            }
            m.invoke(null, msg);
            return true;
        } catch (Exception e) {
            // Lookup and invocation failures are logged and reported as false rather than thrown.
            DnsLog.w(e, "Call Platform.sendMessage() failed");
            return false;
        }
    }
}
