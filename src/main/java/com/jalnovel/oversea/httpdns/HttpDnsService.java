/*
 * Answers the IHttpDnsService lookups by building a new HttpDnsResolveTask for each call and
 * running it on the caller's thread. Each call then returns the task's result string. After the
 * run, the task's report map is tagged with appId and sent to PlatformReporter, unless the map is
 * empty. The network type comes from the active network's transport. The exception is
 * getHostByNameRecursiveErrCode, where the caller passes the network type. init supplies the
 * context; before it runs, currentNetType gives "unknown".
 */
package com.jalnovel.oversea.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.jalnovel.oversea.httpdns.core.config.HttpUrlConfigs;

import java.util.Map;

/**
 * Runs one HttpDnsResolveTask per lookup on the calling thread and reports it through
 * PlatformReporter.
 */
public class HttpDnsService implements IHttpDnsService {

    /**
     * The values passed to the task as useHttpDns. getHostByNameInChannel maps the channel "udp"
     * to USE_LOCAL_DNS, and every other lookup passes USE_HTTP_DNS.
     */
    private static final int USE_LOCAL_DNS = 0;
    private static final int USE_HTTP_DNS = 1;

    private Context context;
    private String appId = "";
    /**
     * The default timeout in ms, used when a call passes zero or less. init replaces it only with
     * a positive value.
     */
    private int timeoutMs = 1000;
    /**
     * The HTTP DNS servers; none is configured in this app, so HTTP DNS queries fail at once and
     * the system resolver answers.
     */
    private HttpUrlConfigs configs = null;

    @Override
    public void init(Context context, String appId, boolean debug, int timeoutMs) {
        // Keeps the application context, not the context passed in, so a shorter-lived context
        // such as an activity is not held by this service.
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
        }
    }

    @Override
    public String getHostByNameForAll(String appId, String domain, int timeoutMs) {
        return resolve(USE_HTTP_DNS, domain, currentNetType(), timeoutMs).getResultString();
    }

    @Override
    public String getHostByNameInChannel(String appId, String domain, String channel, int timeoutMs) {
        // Only "udp", in any letter case, selects USE_LOCAL_DNS. A null channel or any other value
        // selects USE_HTTP_DNS.
        int useHttpDns = "udp".equalsIgnoreCase(channel) ? USE_LOCAL_DNS : USE_HTTP_DNS;
        return resolve(useHttpDns, domain, currentNetType(), timeoutMs).getResultString();
    }

    @Override
    public String getHostByNameRecursiveErrCode(String network, String domain, int timeoutMs) {
        // The network argument goes straight to the task instead of being read from the active
        // network.
        return withErrCode(resolve(USE_HTTP_DNS, domain, network, timeoutMs));
    }

    @Override
    public String getHostByNameForAllRecursiveErrCode(String appId, String domain, int timeoutMs) {
        return withErrCode(resolve(USE_HTTP_DNS, domain, currentNetType(), timeoutMs));
    }

    private HttpDnsResolveTask resolve(int useHttpDns, String domain, String netType, int timeoutMs) {
        // A positive per-call timeout overrides the service default. For example, passing 0 uses
        // 1000 ms unless init set another value.
        HttpDnsResolveTask task = new HttpDnsResolveTask(context, useHttpDns, domain, netType,
                timeoutMs > 0 ? timeoutMs : this.timeoutMs, false, configs);
        // run executes on this thread, so every public lookup blocks until the task finishes.
        task.run();
        Map<String, String> report = task.getReportMap();
        // An empty map means there is nothing to report. Otherwise appId is added to the map
        // before it is sent.
        if (!report.isEmpty()) {
            report.put("appId", appId);
            PlatformReporter.sendReport(report);
        }
        return task;
    }

    private static String withErrCode(HttpDnsResolveTask task) {
        Map<String, String> report = task.getReportMap();
        String hijack = report.containsKey("dns_hijack") ? report.get("dns_hijack") : "500";
        String delay = report.containsKey("dns_total_time_ms") ? report.get("dns_total_time_ms") : "0";
        return task.getResultString() + ";" + hijack + "_" + delay;
    }

    /**
     * "wifi", "cellular", or "unknown" for the default network.
     */
    private String currentNetType() {
        // Before init, or after init with a null context, the type is "unknown".
        if (context == null) {
            return "unknown";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm == null ? null : cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            // Wi-Fi is checked before cellular, so a network with both transports reports "wifi".
            // Other transports such as ethernet, and any exception, give "unknown".
            if (caps != null) {
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "wifi";
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return "cellular";
                }
            }
        } catch (Exception ignored) {
        }
        return "unknown";
    }
}
