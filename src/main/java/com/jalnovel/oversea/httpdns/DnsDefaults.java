package com.jalnovel.oversea.httpdns;

final class DnsDefaults {

    /**
     * A list with no address; results built from it report "" or "0" for their ips.
     */
    static final String[] defaultIps = new String[0];

    private DnsDefaults() {
    }
}
