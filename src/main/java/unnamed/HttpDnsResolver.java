/*
 * Resolves host names to IPv4 and IPv6 address lists through one lazily created HTTPDNS service,
 * with an optional fallback to the system resolver. The public resolve methods all funnel into
 * resolveInternal. It returns early for blank names and IP literals, queries the shared service,
 * and turns the service's delimited reply into a DnsResult through parseResult. resolveRecursive
 * instead hands back the service's raw reply string. getService creates the service on first use,
 * and every later call in the process reuses it.
 */
package unnamed;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import com.jalnovel.oversea.httpdns.HttpDnsService;
import com.jalnovel.oversea.httpdns.IHttpDnsService;

import java.util.ArrayList;
import java.util.List;

public final class HttpDnsResolver {
    private static final String APP_ID = "YOUR_HTTPDNS_APP_ID";
    /**
     * Timeout in milliseconds, used both when the service is initialized and for every lookup.
     */
    private static final int TIMEOUT_MS = 1000;

    private static volatile IHttpDnsService httpDnsService = null;
    private static final Object lock = new Object();

    /**
     * Sorts each address from InetAddress.getAllByName into the IPv4 or IPv6 list. Any exception,
     * or an answer with neither family, yields DnsResult.EMPTY rather than null.
     */
    private static DnsResult resolveSystem(String hostName) {
        try {
            java.net.InetAddress[] addresses = java.net.InetAddress.getAllByName(hostName);
            List<String> v4List = new ArrayList<>();
            List<String> v6List = new ArrayList<>();
            for (java.net.InetAddress addr : addresses) {
                String ip = addr.getHostAddress();
                if (IpAddressUtils.isIpv4(ip)) {
                    v4List.add(ip);
                } else if (IpAddressUtils.isIpv6(ip)) {
                    v6List.add(ip);
                }
            }
            if (v4List.size() > 0 || v6List.size() > 0) {
                return new DnsResult(
                    v4List.toArray(new String[0]), v6List.toArray(new String[0]));
            }
        } catch (Exception ignored) {
        }
        return DnsResult.EMPTY;
    }

    public static DnsResult resolve(Context context, String hostName) {
        // Looks up in the "udp" channel with no system DNS fallback, so an HTTPDNS miss returns
        // EMPTY.
        return resolveInternal(context, hostName, null, "udp", false, false);
    }

    public static DnsResult resolveOnNetwork(Context context, String hostName, Network network) {
        return resolveInternal(context, hostName, network, "udp", false, false);
    }

    private static DnsResult resolveWithFlags(Context context, String hostName, Network network,
                                              boolean fallbackToSystemDns, boolean directMode) {
        return resolveInternal(context, hostName, network, "udp", fallbackToSystemDns, directMode);
    }

    public static DnsResult resolveDefault(Context context, String hostName) {
        // A null channel makes resolveInternal call getHostByNameForAll instead of
        // getHostByNameInChannel.
        return resolveInternal(context, hostName, null, null, false, false);
    }

    /**
     * Every address HTTPDNS gives for the name (both families), through
     * getHostByNameForAll.
     */
    public static DnsResult getAllAddrsByName(Context context, String hostName) {
        return resolveDefault(context, hostName);
    }

    private static DnsResult resolveInternal(Context context, String hostName, Network network,
                                             String channel, boolean fallbackToSystemDns,
                                             boolean directMode) {
        if (TextUtils.isEmpty(hostName)) {
            return DnsResult.EMPTY;
        }
        // The name is trimmed before the second emptiness check, so an all-whitespace name also
        // returns EMPTY and a padded name is looked up without its spaces.
        hostName = hostName.trim();
        if (TextUtils.isEmpty(hostName)) {
            return DnsResult.EMPTY;
        }
        // 应用层的IP判断逻辑
        if (IpAddressUtils.isIpv4(hostName)) {
            return new DnsResult(new String[]{hostName}, HttpDnsConstants.EMPTY_ARRAY);
        }
        if (IpAddressUtils.isIpv6(hostName)) {
            return new DnsResult(HttpDnsConstants.EMPTY_ARRAY, new String[]{hostName});
        }
        try {
            IHttpDnsService service = getService(context);
            DnsResult result;
            if (TextUtils.isEmpty(channel)) {
                result = parseResult(service.getHostByNameForAll(APP_ID, hostName, TIMEOUT_MS));
            } else {
                // 传入channel，使用指定协议解析
                result = parseResult(service.getHostByNameInChannel(APP_ID, hostName, channel, TIMEOUT_MS));
            }
            // parseResult returns null for an empty or address-less reply, so both cases count as
            // a miss here.
            if (result != null && (result.ipv4.length > 0 || result.ipv6.length > 0)) {
                return result;
            }
            // 兜底逻辑
            if (fallbackToSystemDns) {
                return resolveSystem(hostName);
            }
        } catch (Exception ignored) {
            // Errors from getService or the lookup are swallowed. The caller gets a system lookup
            // only when fallbackToSystemDns is set, and EMPTY otherwise.
            if (fallbackToSystemDns) {
                return resolveSystem(hostName);
            }
        }
        return DnsResult.EMPTY;
    }

    /**
     * Unlike resolveInternal, this does not trim the name and returns the reply unparsed; an empty
     * string means a blank name, a null reply or an exception.
     */
    public static String resolveRecursive(Context context, String network, String hostName, int timeoutMs) {
        String result = "";
        if (TextUtils.isEmpty(hostName)) {
            return result;
        }
        if (IpAddressUtils.isIpv4(hostName)) {
            // IP literals of either family skip the service and get this fixed suffix appended.
            return hostName + ";0;200_0";
        }
        if (IpAddressUtils.isIpv6(hostName)) {
            return hostName + ";0;200_0";
        }
        try {
            IHttpDnsService service = getService(context);
            String r = service.getHostByNameRecursiveErrCode(network, hostName, timeoutMs);
            if (r != null) {
                result = r;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Uses double-checked locking. The first caller's context initializes the service, and later
     * calls return that instance whatever context they pass. init runs before the volatile write,
     * so no thread sees an uninitialized service.
     */
    public static IHttpDnsService getService(Context context) {
        if (httpDnsService == null) {
            synchronized (lock) {
                if (httpDnsService == null) {
                    IHttpDnsService service = new HttpDnsService();
                    service.init(context, APP_ID, false, TIMEOUT_MS);
                    httpDnsService = service;
                }
            }
        }
        return httpDnsService;
    }

    /**
     * Splits on ';' or ',' and drops empty and "0" tokens. For example, "A;0,B", with A an IPv4
     * and B an IPv6 literal, gives ipv4 [A] and ipv6 [B]. Tokens that are in neither family are
     * ignored.
     */
    private static DnsResult parseResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        if ("0;0".equals(result) || "0,0".equals(result)) {
            return null;
        }
        String[] parts = result.split("[;,]");
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        for (String part : parts) {
            part = part.trim();
            if (TextUtils.isEmpty(part) || "0".equals(part)) {
                continue;
            }
            if (IpAddressUtils.isIpv4(part)) {
                v4.add(part);
            } else if (IpAddressUtils.isIpv6(part)) {
                v6.add(part);
            }
        }
        if (v4.isEmpty() && v6.isEmpty()) {
            return null;
        }
        return new DnsResult(v4.toArray(new String[0]), v6.toArray(new String[0]));
    }
}
