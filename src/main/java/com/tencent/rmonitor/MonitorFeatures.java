/*
 * Maps monitor feature names to int flags and back, using one static HashMap filled once in the
 * static initializer and only read afterwards. flagForName turns a name into its flag, nameForFlag
 * finds the name whose flag equals a value exactly, and namesForFlags collects every name whose
 * bit is set in a combined mask. Each flag is a distinct single bit, so several features can be
 * OR-ed into one mask and split apart again.
 */
package com.tencent.rmonitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控模块功能标志位管理类
 */

final class MonitorFeatures {

    /**
     * Holds 17 entries, one per FeatureFlag constant, and no two entries share a bit.
     */
    private static final HashMap<String, Integer> featureFlags =
            new HashMap<String, Integer>();

    static {
        featureFlags.put("looper_stack", FeatureFlag.LOOPER_STACK);
        featureFlags.put("looper_metric", FeatureFlag.LOOPER_METRIC);
        featureFlags.put("db", FeatureFlag.DB);
        featureFlags.put("io", FeatureFlag.IO);
        //Battery
        featureFlags.put("battery", FeatureFlag.BATTERY);
        //Device
        featureFlags.put("device", FeatureFlag.DEVICE);
        //Memory
        featureFlags.put("java_memory_ceiling_hprof", FeatureFlag.JAVA_MEMORY_CEILING_HPROF);
        featureFlags.put("memory_quantile", FeatureFlag.MEMORY_QUANTILE);
        //sub_memory_quantile
        featureFlags.put("sub_memory_quantile", FeatureFlag.SUB_MEMORY_QUANTILE);
        //BigBitmap
        featureFlags.put("big_bitmap", FeatureFlag.BIG_BITMAP);
        //Activity Leak
        featureFlags.put("activity_leak", FeatureFlag.ACTIVITY_LEAK);
        //FD Leak
        featureFlags.put("fd_leak", FeatureFlag.FD_LEAK);
        //Native Memory
        featureFlags.put("native_memory", FeatureFlag.NATIVE_MEMORY);
        //Launch Time
        featureFlags.put("launch_metric", FeatureFlag.LAUNCH_METRIC);
        //WorkerThreadLag
        featureFlags.put("work_thread_lag", FeatureFlag.WORK_THREAD_LAG);
        //traffic
        featureFlags.put("traffic", FeatureFlag.TRAFFIC);

        featureFlags.put("traffic_detail", FeatureFlag.TRAFFIC_DETAIL);
    }

    /**
     * Null, empty or unknown names return 0, which no feature's flag is.
     */
    static int flagForName(String featureName) {

        if (!TextUtils.isEmpty(featureName)) {
            Integer value = featureFlags.get(featureName);
            if (value != null) {
                // Auto-unboxes the stored Integer, so a known name such as "battery" returns 0x1
                // << 16, which is 65536.
                return value;
            }
        }

        return 0;
    }

    /**
     * Scans the map linearly and needs an exact match, so 16 returns "launch_metric", while a
     * combined mask such as 0x3 matches no entry and returns null.
     */
    static String nameForFlag(int flag) {
        for (Map.Entry<String, Integer> entry : featureFlags.entrySet()) {
            Integer item = entry.getValue();
            if (item == null) {
                continue;
            }

            // Comparing an Integer with an int unboxes the Integer, so this is a numeric
            // comparison rather than an identity check.
            if (item == flag) {
                return entry.getKey();
            }
        }

        return null;
    }

    static List<String> namesForFlags(int flags) {
        // A zero mask returns null instead of an empty list. A non-zero mask with no known bit,
        // such as 0x1 << 9, returns an empty list.
        if (flags == 0) {
            return null;
        }

        List<String> featureList = new ArrayList<String>();

        for (Map.Entry<String, Integer> entry : featureFlags.entrySet()) {
            String featureName = entry.getKey();
            Integer featureFlag = entry.getValue();

            if (TextUtils.isEmpty(featureName) || featureFlag == null) {
                continue;
            }

            // For 0x3 the result holds "io" and "db", in HashMap iteration order.
            if ((featureFlag & flags) != 0) {
                featureList.add(featureName);
            }
        }

        return featureList;
    }

    /**
     * Bits 9, 10, 12 to 15, 18 and 19 have no constant. The highest bit is 24, so every flag and
     * any OR of them stays a positive int.
     */
    private interface FeatureFlag {

        int LAUNCH_METRIC = 0x1 << 4;

        int IO = 0x1;

        int DB = 0x1 << 1;

        int LOOPER_STACK = 0x1 << 2;

        int LOOPER_METRIC = 0x1 << 3;

        int WORK_THREAD_LAG = 0x1 << 5;

        int ACTIVITY_LEAK = 0x1 << 6;

        int JAVA_MEMORY_CEILING_HPROF = 0x1 << 7;

        int MEMORY_QUANTILE = 0x1 << 8;

        int SUB_MEMORY_QUANTILE = 0x1 << 11;

        int BATTERY = 0x1 << 16;

        int BIG_BITMAP = 0x1 << 17;

        int FD_LEAK = 0x1 << 20;

        int NATIVE_MEMORY = 0x1 << 21;

        int DEVICE = 0x1 << 22;

        int TRAFFIC = 0x1 << 23;

        int TRAFFIC_DETAIL = 0x1 << 24;
    }

}
