// Stand-in for Bugly Pro's report strategy (com.tencent.bugly.common.reporter.data.ReportStrategy).
package com.tencent.bugly.common.reporter.data;

public class ReportStrategy {
    public enum RetryStrategy {
        RETRY_IMMEDIATELY,
        RETRY_BACKOFF
    }
}
