/*
 * Writes debug and warning lines under the tag "HttpDns". The message is formatted only when
 * arguments are given.
 */
package com.jalnovel.oversea.httpdns.base.log;

import android.util.Log;

import java.util.Locale;

/**
 * Log lines of the DNS code, formatted with String.format.
 */
public final class DnsLog {

    private static final String TAG = "HttpDns";

    private DnsLog() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void w(Throwable tr, String format, Object... args) {
        Log.w(TAG, format(format, args), tr);
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it is, so a literal "%" cannot break it.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
