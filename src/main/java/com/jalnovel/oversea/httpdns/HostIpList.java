/*
 * Holds a host's IP strings, using DnsDefaults.defaultIps when given null.
 */
package com.jalnovel.oversea.httpdns;

public class HostIpList {

    protected String[] hostIps = DnsDefaults.defaultIps;

    public HostIpList(String[] hostIps) {
        if (hostIps != null) {
            this.hostIps = hostIps;
        }
    }
}
