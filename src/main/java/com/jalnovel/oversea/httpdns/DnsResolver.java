package com.jalnovel.oversea.httpdns;

/**
 * One way of turning a domain into addresses (local DNS or HTTP DNS).
 */
public interface DnsResolver<T extends HostIpList> {

    T resolve(String domain);

    /**
     * How many retries the last resolve needed beyond the first attempt.
     */
    int getRetryCount();
}
