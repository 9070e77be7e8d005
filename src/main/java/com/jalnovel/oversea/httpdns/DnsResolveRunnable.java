/*
 * Runs one DnsResolver for one domain, usually on an executor thread, and returns its outcome
 * through getResult. It signals completion on a CountDownLatch shared with the waiting caller.
 * Network flags can skip the query. A successful HttpDnsResult is also stored in DnsCache.
 */
package com.jalnovel.oversea.httpdns;

import android.text.TextUtils;

import com.jalnovel.oversea.httpdns.base.log.DnsLog;

import java.util.Objects;

import java.util.concurrent.CountDownLatch;

public final class DnsResolveRunnable<T extends HostIpList> implements Runnable {
    private CountDownLatch latch;
    private T result;
    private DnsResolver<T> resolver;
    private String domain;
    private String netType;
    private int dnsType;

    public DnsResolveRunnable(CountDownLatch latch, DnsResolver<T> resolver, String domain, String netType, int dnsType) {
        this.latch = latch;
        this.resolver = resolver;
        this.domain = domain;
        this.netType = netType;
        this.dnsType = dnsType;
    }

    public T getResult() {
        return result;
    }

    @Override
    public void run() {
        // With no latch, resolver or domain, it returns without counting the latch down, and
        // result stays null.
        if (null == latch || null == resolver || TextUtils.isEmpty(domain)) {
            return;
        }

        // 取当前网络类型
        int netTypeState = -1;
        if (Objects.equals(netType, "cellular")) {
            netTypeState = 0;
        } else if (Objects.equals(netType, "wifi")) {
            netTypeState = 1;
        }

        // 3 is the local dns task; other types only run when the network stack supports them
        if (dnsType != 3) {
            int flags = NetworkFlags.getFlags(netTypeState);
            // dnsType is one flag bit tested against the network flags. For example, dnsType 2
            // with flags 1 gives 1 & 2 = 0, so the query is skipped, result stays null and the
            // latch is still counted down.
            if (dnsType != (flags & dnsType)) {
                latch.countDown();
                return;
            }
        }

        this.result = resolver.resolve(domain);

        DnsLog.d("%s resolve %s: %s", resolver, domain, this.result);

        // T may be LocalDnsResult, so only HTTP DNS results reach the cache.
        if ((this.result instanceof HttpDnsResult)
                && HttpDnsResult.isSuccess((HttpDnsResult) this.result)) {
            DnsLog.d("Cache httpDns.");
            DnsCache.put(domain, netType, (HttpDnsResult) this.result);
        }
        latch.countDown();
    }
}
