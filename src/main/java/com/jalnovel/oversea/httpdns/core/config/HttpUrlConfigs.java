package com.jalnovel.oversea.httpdns.core.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP DNS servers to ask (the first one is used) and where this list came from.
 */
public final class HttpUrlConfigs {

    public int mFrom;
    public String mHash = "";
    public long mHttpsCloudTimeCost;
    public final List<Config> mConfigs = new ArrayList<>();

    public static final class Config {
        public int id;
        /**
         * "http" or "https".
         */
        public String scheme = "http";
        public String ip = "";
        public boolean ipv6Enabled = true;
        public boolean ttlEnabled;
        public String ttlPass = "";
        public String encrypt = "";

        public boolean isTtlEnabled() {
            return ttlEnabled;
        }
    }
}
