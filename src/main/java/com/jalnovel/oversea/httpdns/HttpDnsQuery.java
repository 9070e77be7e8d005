/*
 * Sends an HTTP DNS lookup for a domain to the server of the first configured entry and turns the
 * plain-text reply into an HttpDnsResult. resolve calls query up to retryCount extra times and
 * stops at the first result whose errorCode is "0". query builds the URL, makes the GET with the
 * given timeouts and hands the trimmed body to parse. Every failure comes back as an error result
 * rather than an exception: no server, a bad status, an exception or an empty answer.
 * getRetryCount reports only the most recent resolve, because retried is instance state.
 */
package com.jalnovel.oversea.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.jalnovel.oversea.httpdns.core.config.HttpUrlConfigs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP DNS lookup (A, or AAAA when ipv6) against the server of the first config:
 * GET {scheme}://{ip}/d?dn={domain}[&type=AAAA]&clientip=1&ttl=1, answered as
 * "ip;ip,ttl|clientip". Tried once plus retryCount times.
 */
final class HttpDnsQuery implements DnsResolver<HttpDnsResult> {

    private final Context context;
    private final int netTypeState;
    private final int retryCount;
    private final int timeoutMs;
    private final boolean ipv6;
    private final HttpUrlConfigs configs;
    /**
     * Extra attempts made by the last resolve. It is reset at the start of each resolve and read
     * through getRetryCount.
     */
    private int retried = 0;

    HttpDnsQuery(Context context, int netTypeState, int retryCount, int timeoutMs, boolean ipv6, HttpUrlConfigs configs) {
        this.context = context;
        this.netTypeState = netTypeState;
        // A negative retry count is treated as 0, so resolve always makes at least one attempt.
        this.retryCount = Math.max(0, retryCount);
        // A timeout of zero or less falls back to 2000 ms, which is used for both connect and
        // read.
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : 2000;
        this.ipv6 = ipv6;
        this.configs = configs;
    }

    @Override
    public HttpDnsResult resolve(String domain) {
        // Without a server ip no request is made. The code "-2" keeps this case apart from the
        // network failures of query, which use "-1".
        if (configs == null || configs.mConfigs.isEmpty() || TextUtils.isEmpty(configs.mConfigs.get(0).ip)) {
            return HttpDnsResult.error(ipv6, "-2", "no http dns server configured");
        }
        HttpUrlConfigs.Config config = configs.mConfigs.get(0);
        HttpDnsResult result = null;
        retried = 0;
        // With retryCount 1 this runs attempts 0 and 1. retried ends at 0 if the first attempt
        // succeeded and at 1 otherwise.
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            if (attempt > 0) {
                retried++;
            }
            result = query(config, domain);
            // Only a success stops the loop early. After the last attempt the latest error result
            // is returned.
            if ("0".equals(result.errorCode)) {
                break;
            }
        }
        return result;
    }

    private HttpDnsResult query(HttpUrlConfigs.Config config, String domain) {
        HttpURLConnection connection = null;
        try {
            String scheme = TextUtils.isEmpty(config.scheme) ? "http" : config.scheme;
            String url = scheme + "://" + config.ip + "/d?dn=" + URLEncoder.encode(domain, "UTF-8")
                    + (ipv6 ? "&type=AAAA" : "") + "&clientip=1&ttl=1";
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            // getResponseCode sends the request. Any status other than 200 becomes an error whose
            // code is that status, for example "503".
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return HttpDnsResult.error(ipv6, String.valueOf(code), "http status " + code);
            }
            return parse(readAll(connection.getInputStream()).trim());
        } catch (Exception e) {
            // Timeouts, bad URLs and I/O errors all end here with code "-1". String.valueOf turns
            // a null message into the text "null".
            return HttpDnsResult.error(ipv6, "-1", String.valueOf(e.getMessage()));
        } finally {
            // The connection is disconnected on every path, including error results and
            // exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpDnsResult parse(String body) {
        String clientIp = "";
        int bar = body.indexOf('|');
        if (bar >= 0) {
            clientIp = body.substring(bar + 1).trim();
            body = body.substring(0, bar);
        }
        int ttl = 0;
        int comma = body.lastIndexOf(',');
        if (comma >= 0) {
            try {
                ttl = Integer.parseInt(body.substring(comma + 1).trim());
            } catch (NumberFormatException ignored) {
            }
            body = body.substring(0, comma);
        }
        List<String> ips = new ArrayList<>();
        for (String part : body.split(";")) {
            String ip = part.trim();
            // Malformed entries and entries of the other family are dropped, so an A query keeps
            // only IPv4 literals and an AAAA query only IPv6 ones.
            if (ipv6 ? IpValidator.isIpv6(ip) : IpValidator.isIpv4(ip)) {
                ips.add(ip);
            }
        }
        // A reply with no usable address, including an empty body, becomes an error with code "1"
        // rather than a success with no ips.
        if (ips.isEmpty()) {
            return HttpDnsResult.error(ipv6, "1", "empty answer");
        }
        return new HttpDnsResult(ips.toArray(new String[0]), ipv6, ttl, clientIp);
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading it fails.
            in.close();
        }
    }

    @Override
    public int getRetryCount() {
        return retried;
    }

    @Override
    public String toString() {
        return "HttpDnsQuery{netTypeState=" + netTypeState + ", ipv6=" + ipv6 + '}';
    }
}
