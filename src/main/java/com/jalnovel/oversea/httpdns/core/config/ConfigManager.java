package com.jalnovel.oversea.httpdns.core.config;

/**
 * Settings of the HTTP DNS queries.
 */
public final class ConfigManager {

    /**
     * Retries after a failed A query, and after a failed AAAA query.
     */
    private static volatile int httpInetRetryCount = 1;
    private static volatile int httpInet6RetryCount = 1;

    private ConfigManager() {
    }

    public static int getHttpInetRetryCount() {
        return httpInetRetryCount;
    }

    public static int getHttpInet6RetryCount() {
        return httpInet6RetryCount;
    }
}
