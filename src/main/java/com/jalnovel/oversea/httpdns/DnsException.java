/*
 * A checked exception that carries only a message about a DNS failure.
 */
package com.jalnovel.oversea.httpdns;

public class DnsException extends Exception {

    public DnsException(String message) {
        super(message);
    }
}
