package com.jalnovel.oversea.httpdns;

import android.content.Context;

/**
 * Domain lookups answered as "ipv4s;ipv6s" (each family's addresses joined with ",", "0" for
 * none); the *ErrCode forms append ";" + hijack code + "_" + delay in ms.
 */
public interface IHttpDnsService {

    void init(Context context, String appId, boolean debug, int timeoutMs);

    String getHostByNameForAll(String appId, String domain, int timeoutMs);

    /**
     * channel "udp" asks the system resolver only; any other channel asks HTTP DNS first.
     */
    String getHostByNameInChannel(String appId, String domain, String channel, int timeoutMs);

    /**
     * network is the network type to resolve on: "wifi" or "cellular".
     */
    String getHostByNameRecursiveErrCode(String network, String domain, int timeoutMs);

    String getHostByNameForAllRecursiveErrCode(String appId, String domain, int timeoutMs);
}
