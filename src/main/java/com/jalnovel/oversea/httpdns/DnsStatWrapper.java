/*
 * Decorates another DnsResolver so that each resolve call is timed. The start time and delay are
 * exposed in public fields that HttpDnsResolveTask reads for its report, and the retry count is
 * taken from the wrapped resolver.
 */
package com.jalnovel.oversea.httpdns;

public final class DnsStatWrapper<T extends HostIpList> implements DnsResolver<T> {

    private DnsResolver<T> realDns;
    public long dnsStartTime = 0;
    public int dnsDelay = 0;

    public DnsStatWrapper(DnsResolver<T> realDns) throws DnsException {
        if (null == realDns) {
            throw new DnsException("realDns == null");
        }
        this.realDns = realDns;
    }

    @Override
    public T resolve(String domain) {
        // The start stamp lets recordDelay measure elapsed time even when called from another
        // thread before resolve returns.
        dnsStartTime = System.currentTimeMillis();
        T result = realDns.resolve(domain);
        recordDelay();
        return result;
    }

    public void recordDelay() {
        // Only the first nonzero delay is kept. A timeout stamp or markFailed's -1 is not
        // overwritten when resolve finishes later, and a start time of 0 means resolve never
        // began.
        if (dnsDelay != 0) {
            return;
        }
        if (dnsStartTime > 0) {
            dnsDelay = (int) (System.currentTimeMillis() - dnsStartTime);
        }
    }

    public void markFailed() {
        dnsDelay = -1;
    }

    @Override
    public String toString() {
        return "DnsStatWrapper{" +
                "dnsStartTime=" + dnsStartTime +
                ", dnsDelay=" + dnsDelay +
                ", mRealDns=" + realDns +
                '}';
    }

    @Override
    public int getRetryCount() {
        if (null != realDns) {
            return realDns.getRetryCount();
        }
        return 0;
    }
}
